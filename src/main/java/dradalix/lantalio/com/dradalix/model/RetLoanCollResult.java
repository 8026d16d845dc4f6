/*
 * Reply for loan collection holding a message, result code, timestamp and a list of per-collection
 * results under the response key.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanCollResult {
    private String message;
    /**
     * Unlike the pending-collection reply, this list has no default, so it stays null when the key
     * is absent.
     */
    private List<RetLoanMultipleCollRes> response;
    private Integer result;
    private String timeStamp;

    public String getMessage() {
        return message;
    }

    public List<RetLoanMultipleCollRes> getResponse() {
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

    public void setResponse(List<RetLoanMultipleCollRes> response) {
        this.response = response;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
