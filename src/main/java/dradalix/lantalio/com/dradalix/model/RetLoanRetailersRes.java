/*
 * Reply for one retailer action, holding the retailer msisdn it refers to, a message and an
 * actionSuccess flag; unknown JSON keys are ignored when it is decoded.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanRetailersRes {
    /**
     * Boxed, so a missing key leaves it null; Boolean.TRUE.equals(getActionSuccess()) tests it
     * without risking a NullPointerException.
     */
    private Boolean actionSuccess;
    private String message;
    private String retailerMsisdn;

    public Boolean getActionSuccess() {
        return actionSuccess;
    }

    public String getMessage() {
        return message;
    }

    public String getRetailerMsisdn() {
        return retailerMsisdn;
    }

    public void setActionSuccess(Boolean actionSuccess) {
        this.actionSuccess = actionSuccess;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetailerMsisdn(String retailerMsisdn) {
        this.retailerMsisdn = retailerMsisdn;
    }
}
