/*
 * Response model pairing a message, an integer resultCode and a timeStamp string with the list of
 * per-retailer consent entries; Jackson fills it and skips unknown properties.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoRefillConsentListingResult {


    private String message;
    private Integer resultCode;
    private String timeStamp;
    /**
     * Empty by default, so a response without this key yields an empty list, but an explicit JSON
     * null is passed to the setter and leaves the field null.
     */
    private List<AutoRefillRetConsentDet> retailerConsents = new ArrayList<AutoRefillRetConsentDet>();

    public String getMessage() {
        return message;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public List<AutoRefillRetConsentDet> getRetailerConsents() {
        return retailerConsents;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setRetailerConsents(List<AutoRefillRetConsentDet> retailerConsents) {
        this.retailerConsents = retailerConsents;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
