/*
 * Request model with a msisdn and a type string, both null until set, serialized by Jackson
 * through the getters.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FetchDthChildDetailsReq {

    private String msisdn;
    private String type;

    public String getMsisdn() {
        return msisdn;
    }

    public String getType() {
        return type;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setType(String type) {
        this.type = type;
    }
}
