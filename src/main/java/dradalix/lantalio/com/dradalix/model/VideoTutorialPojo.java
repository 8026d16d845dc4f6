/*
 * Holds a name and a list of categories, read by Jackson with unknown keys ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoTutorialPojo implements Serializable{

    private List<categories> categories;
    private String name ;

    public List<categories> getCategories() {
        return categories;
    }

    public String getName() {
        return name;
    }

    public void setCategories(List<categories> categories) {
        this.categories = categories;
    }

    public void setName(String name) {
        this.name = name;
    }
}
