/*
 * Result details with a display message, a numeric response code and a response message, nested
 * inside EavKitTransferResponse.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EavKitTransferRes {

    private String displayMessage;
    /**
     * A boxed Integer, so it stays null when the JSON has no responseCode. Unboxing it into an int
     * would then throw NullPointerException.
     */
    private Integer responseCode;
    private String responseMessage;

    public String getDisplayMessage() {
        return displayMessage;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
