/*
 * Jackson-bound entry of a name, a size and a description, all strings, with JSON properties it
 * does not declare ignored rather than failing the parse.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
/** Serializable, as VideoTutorialPojo holds a list of these and travels in an intent extra. */
public class categories implements Serializable {
    private String name;
    /**
     * Kept as text exactly as received; nothing here parses it as a number.
     */
    private String size;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
