/*
 * Reply envelope with only a message, an Integer result code and a time stamp String; unlike the
 * report and consent-list results it carries no payload.
 */
package dradalix.lantalio.com.dradalix.model;

public class RetLoanCollectionResult {
    private String message;
    /**
     * result is a boxed Integer, so it stays null until set instead of defaulting to zero.
     */
    private Integer result;
    private String timeStamp;

    public String getMessage() {
        return message;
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

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
