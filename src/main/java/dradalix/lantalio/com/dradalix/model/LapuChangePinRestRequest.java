/*
 * Request body for a PIN change, carrying an api name along with the old and new PIN as Strings.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LapuChangePinRestRequest {

    private String apiName;
    /**
     * Nothing here checks that newPin differs from oldPin or meets any length.
     */
    private String newPin;
    private String oldPin;

    public String getApiName() {
        return apiName;
    }

    public String getNewPin() {
        return newPin;
    }

    public String getOldPin() {
        return oldPin;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }

    public void setOldPin(String oldPin) {
        this.oldPin = oldPin;
    }
}
