/*
 * Envelope wrapping one RetLoanEligibleMarkRes in response together with a message, an Integer
 * result code and a time stamp String.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanEligibleMarkResult {
    private String message;
    /**
     * A message exists both here and inside response. The two are set independently and nothing
     * keeps them in step.
     */
    private RetLoanEligibleMarkRes response;
    private Integer result;
    private String timeStamp;

    public String getMessage() {
        return message;
    }

    public RetLoanEligibleMarkRes getResponse() {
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

    public void setResponse(RetLoanEligibleMarkRes response) {
        this.response = response;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
