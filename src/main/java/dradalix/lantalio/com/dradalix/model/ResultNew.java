/*
 * A general outcome record that pairs a numeric result and a message with the subscriber number
 * and transaction id they refer to.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultNew {

    private String message;

    private String msisdn;

    /**
     * A boxed Integer, so it stays null when the key is absent; callers must check it before
     * unboxing.
     */
    private Integer result;

    private String transid;

    public ResultNew() {
    }

    public String getMessage() {
        return message;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public Integer getResult() {
        return result;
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

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }
}
