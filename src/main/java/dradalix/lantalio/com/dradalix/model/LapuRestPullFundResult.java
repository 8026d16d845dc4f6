/*
 * Top-level envelope for a pull-fund reply, with a result code, message and timestamp around the
 * LapuRestPullFundResponse details. It has no Jackson annotation.
 */
package dradalix.lantalio.com.dradalix.model;

public class LapuRestPullFundResult {

    private String message;
    private LapuRestPullFundResponse response;
    private Integer resultCode;
    /**
     * timeStamp is kept as a String, unlike the Date fields of the nested response, so it is not
     * parsed here.
     */
    private String timeStamp;

    public String getMessage() {
        return message;
    }

    public LapuRestPullFundResponse getResponse() {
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

    public void setResponse(LapuRestPullFundResponse response) {
        this.response = response;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
