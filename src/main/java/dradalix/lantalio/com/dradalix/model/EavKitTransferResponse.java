/*
 * Outer envelope for a transfer reply, with a status and message at the top level and the detailed
 * EavKitTransferRes under response.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EavKitTransferResponse {

    private String message;
    private EavKitTransferRes response;
    /**
     * status is an Integer and may be null when absent, like responseCode in the nested object.
     */
    private Integer status;

    public String getMessage() {
        return message;
    }

    public EavKitTransferRes getResponse() {
        return response;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(EavKitTransferRes response) {
        this.response = response;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
