/*
 * Holds a decoded reply that wraps a RetLoanLapuOtpResult payload with an Integer result, a
 * message and a timestamp string. Jackson fills it through the setters and skips any JSON keys
 * that have no matching property.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanOTPResult {
    private RetLoanLapuOtpResult response;
    /**
     * Boxed, so a reply with no result key leaves it null rather than 0.
     */
    private Integer result;
    private String message;
    private String timeStamp;

    public String getMessage() {
        return message;
    }

    public RetLoanLapuOtpResult getResponse() {
        return response;
    }

    public Integer getResult() {
        return result;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(RetLoanLapuOtpResult response) {
        this.response = response;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
