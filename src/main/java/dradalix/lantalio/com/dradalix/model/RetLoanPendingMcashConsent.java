/*
 * Has the same shape as RetLoanPendingLapuConsent but holds the pending mcash consent, which
 * RetailerLoanConsents keeps in pendingMcashConsent. The two classes share no base type, so a
 * field added to one must be added to the other by hand if they are to stay alike. Unknown JSON
 * keys are ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanPendingMcashConsent {
    private Boolean circleValid;
    private String distributorConsent;
    private Boolean eligible;
    private Boolean hierarchyMatch;
    private String retailerConsent;
    /**
     * Boxed Double, so it is null rather than 0.0 when absent; compare it only after a null check.
     */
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
