/*
 * Reply envelope carrying a message, an Integer result code, a time stamp String and one
 * RetLoanRetDetails object as its payload in response.
 */
package dradalix.lantalio.com.dradalix.model;

public class RetLoanConsentListResult {
    private String message;
    /**
     * response is a single object, not a list, and is null until set. This class has no
     * ignoreUnknown setting, so unknown properties are handled however the Jackson mapper is
     * configured.
     */
    private RetLoanRetDetails response;
    private Integer result;
    private String timeStamp;

    public String getMessage() {
        return message;
    }

    public RetLoanRetDetails getResponse() {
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

    public void setResponse(RetLoanRetDetails response) {
        this.response = response;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
