/*
 * Wraps a transfer reply: a message, a numeric result code and a timestamp around one nested
 * LapuRestTransferResponse, filled by Jackson through the setters with unknown keys ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LapuRestTransferResult {

    private String message;

    private LapuRestTransferResponse response;

    /**
     * A boxed Integer, so an absent code stays null rather than 0, and unboxing it without a check
     * would throw.
     */
    private Integer resultCode;

    private String timeStamp;

    public LapuRestTransferResult() {
    }

    public String getMessage() {
        return message;
    }

    public LapuRestTransferResponse getResponse() {
        return response;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(LapuRestTransferResponse response) {
        this.response = response;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
