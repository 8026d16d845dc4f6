/*
 * Carries a name, a count, a size and a description. It also holds a validated count, which the
 * constructor leaves at zero until setValidatedCount is called.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BubblePrevious {

    /**
     * count and validatedCount are separate longs; nothing here ties one to the other.
     */
    private long count;
    private String desc, name, size;
    private long validatedCount;

    /**
     * The argument order is name, count, size, desc, which differs from the field declaration
     * order. size is taken as a String, not a number.
     */
    public BubblePrevious(String name, long count, String size, String desc) {
        this.name = name;
        this.count = count;
        this.size = size;
        this.desc = desc;
    }

    public long getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public long getValidatedCount() {
        return validatedCount;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setValidatedCount(long validatedCount) {
        this.validatedCount = validatedCount;
    }
}
