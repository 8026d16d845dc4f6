/*
 * Carries one set of pending lapu consent data decoded from JSON: three Boolean checks, two
 * consent values kept as raw strings, and a numeric threshold. RetailerLoanConsents holds it in
 * its pendingLapuConsent field, and unknown JSON keys are dropped during decoding.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanPendingLapuConsent {

    /**
     * All three Boolean fields are boxed, so each is null when the JSON omits it, and unboxing
     * such a value into a boolean throws NullPointerException.
     */
    private Boolean circleValid;
    private String distributorConsent;
    private Boolean eligible;
    private Boolean hierarchyMatch;
    private String retailerConsent;
    private Double threshold;

    public Boolean getCircleValid() {
        return circleValid;
    }

    public String getDistributorConsent() {
        return distributorConsent;
    }

    public Boolean getEligible() {
        return eligible;
    }

    public Boolean getHierarchyMatch() {
        return hierarchyMatch;
    }

    public String getRetailerConsent() {
        return retailerConsent;
    }

    public Double getThreshold() {
        return threshold;
    }

    public void setCircleValid(Boolean circleValid) {
        this.circleValid = circleValid;
    }

    public void setDistributorConsent(String distributorConsent) {
        this.distributorConsent = distributorConsent;
    }

    public void setEligible(Boolean eligible) {
        this.eligible = eligible;
    }

    public void setHierarchyMatch(Boolean hierarchyMatch) {
        this.hierarchyMatch = hierarchyMatch;
    }

    public void setRetailerConsent(String retailerConsent) {
        this.retailerConsent = retailerConsent;
    }

    public void setThreshold(Double threshold) {
        this.threshold = threshold;
    }
}
