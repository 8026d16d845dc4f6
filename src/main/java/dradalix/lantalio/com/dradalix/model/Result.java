/*
 * Carries a status code, transaction id, msisdn and message from a JSON reply, ignoring any other
 * keys.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Result {
    /**
     * The field is named results, but getResult and setResult make the JSON key result. A key
     * named results would be skipped as unknown.
     */
    private Integer results;
    private String transid;
    private String msisdn;
    private String message;

    public String getMessage() {
        return message;
    }

    public String getMsisdn() {
        return msisdn;
    }

    /**
     * May return null, so unboxing it for a comparison such as == 0 throws when the code was
     * missing.
     */
    public Integer getResult() {
        return results;
    }

    public String getTransid() {
        return transid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setResult(Integer results) {
        this.results = results;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }
}
