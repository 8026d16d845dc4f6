/*
 * Request model naming a msisdn, a childMsisdn and a type string, all plain fields that Jackson
 * reads through the getters; unset fields stay null.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DthLapuBalanceRequest {

    private String childMsisdn;
    private String msisdn;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String type;

    public String getChildMsisdn() {
        return childMsisdn;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getType() {
        return type;
    }

    public void setChildMsisdn(String childMsisdn) {
        this.childMsisdn = childMsisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setType(String type) {
        this.type = type;
    }
}
