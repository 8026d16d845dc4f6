/*
 * Consent check result holding three Boolean flags (circleValid, eligible, hierarchyMatch), a
 * Double threshold, and the distributor and retailer consent values as Strings. Its fields match
 * RetLoanMcashConsentDTO one for one, but the two are separate types, so a change to one does not
 * reach the other.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanLapuConsentDTO {
    /**
     * All three flags are boxed, so each may be null as well as true or false. Testing with
     * Boolean.TRUE.equals avoids the NullPointerException that unboxing a null would throw.
     */
    private Boolean circleValid;
    private Boolean eligible;
    private Boolean hierarchyMatch;
    /**
     * threshold is a Double, so it is null until set and holds binary floating point; for example,
     * 0.1 is not stored exactly.
     */
    private Double threshold;
    private String distributorConsent;
    private String retailerConsent;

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
