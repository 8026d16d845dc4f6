/*
 * Response payload that repeats every field of RetLoanEligibleMarkReq and adds a message String,
 * so the same distributor, retailer, eligibility and type values can be sent back with a note.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanEligibleMarkRes {
    private String distributorMsisdn;
    private String retailerMsisdn;
    private String message;
    /**
     * Like the request's field, this is a boxed Boolean, so null stays distinct from false when a
     * value is copied across from the request.
     */
    private Boolean eligibility;
    private String type;

    public String getDistributorMsisdn() {
        return distributorMsisdn;
    }

    public Boolean getEligibility() {
        return eligibility;
    }

    public String getMessage() {
        return message;
    }

    public String getRetailerMsisdn() {
        return retailerMsisdn;
    }

    public String getType() {
        return type;
    }

    public void setDistributorMsisdn(String distributorMsisdn) {
        this.distributorMsisdn = distributorMsisdn;
    }

    public void setEligibility(Boolean eligibility) {
        this.eligibility = eligibility;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetailerMsisdn(String retailerMsisdn) {
        this.retailerMsisdn = retailerMsisdn;
    }

    public void setType(String type) {
        this.type = type;
    }
}
