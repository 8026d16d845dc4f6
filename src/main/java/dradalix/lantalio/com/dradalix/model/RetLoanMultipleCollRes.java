/*
 * One entry of a batch collection reply, pairing retMsisdn with a message String; unknown JSON
 * properties are ignored on read.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanMultipleCollRes {

    private String retMsisdn;

    private String message;

    public String getMessage() {
        return message;
    }

    public String getRetMsisdn() {
        return retMsisdn;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetMsisdn(String retMsisdn) {
        this.retMsisdn = retMsisdn;
    }
}
