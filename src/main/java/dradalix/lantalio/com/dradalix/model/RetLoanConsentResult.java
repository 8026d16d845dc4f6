/*
 * Reply envelope with a message, an Integer result code, a time stamp String and a list of
 * RetLoanRetailersRes entries in retailerConsentDetails; Jackson ignores unknown properties when
 * reading it.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanConsentResult {
    private String message;
    private Integer result;
    private String timeStamp;
    /**
     * The list starts as an empty ArrayList, so a fresh result serializes it as an empty list
     * rather than null, and callers can add to getRetailerConsentDetails() directly.
     * setRetailerConsentDetails replaces that list, and passing null brings back the null case.
     */
    private List<RetLoanRetailersRes> retailerConsentDetails = new ArrayList<>();

    public String getMessage() {
        return message;
    }

    public Integer getResult() {
        return result;
    }

    public List<RetLoanRetailersRes> getRetailerConsentDetails() {
        return retailerConsentDetails;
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

    public void setRetailerConsentDetails(List<RetLoanRetailersRes> retailerConsentDetails) {
        this.retailerConsentDetails = retailerConsentDetails;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
