/*
 * OTP step reply carrying a verificationToken alongside the message, Integer result code and time
 * stamp fields that the other result envelopes here also use.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanMCashOTP {

    /**
     * verificationToken stays null until set, and Jackson skips unknown JSON properties when
     * reading this type.
     */
    private String verificationToken;
    private String timeStamp;
    private String message;
    private Integer result;

    public String getMessage() {
        return message;
    }

    public Integer getResult() {
        return result;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getVerificationToken() {
        return verificationToken;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVerificationToken(String verificationToken) {
        this.verificationToken = verificationToken;
    }
}
