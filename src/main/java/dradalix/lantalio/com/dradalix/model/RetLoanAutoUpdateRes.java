/*
 * An envelope reply with a message, a result code and a timestamp around a RetLoanAutoUpdConset
 * that holds the consent flags. It has the same envelope layout as LapuRestTransferResult.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanAutoUpdateRes {

    private String message;

    /**
     * Null when the reply has no response object, so check it before reading any flag.
     */
    private RetLoanAutoUpdConset response;

    private Integer resultCode;

    private String timeStamp;

    public RetLoanAutoUpdateRes() {
    }

    public String getMessage() {
        return message;
    }

    public RetLoanAutoUpdConset getResponse() {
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

    public void setResponse(RetLoanAutoUpdConset response) {
        this.response = response;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
