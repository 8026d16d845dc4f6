/*
 * Consent check result with circleValid, eligible and hierarchyMatch as Boolean flags, a Double
 * threshold, and distributorConsent and retailerConsent as Strings. It repeats
 * RetLoanLapuConsentDTO field for field as an independent type, so edits to one must be made by
 * hand in the other if they should match.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanMcashConsentDTO {
    /**
     * Each flag is a boxed Boolean, so a JSON body that omits it leaves null. Unboxing that null
     * into a boolean throws, so compare against Boolean.TRUE instead.
     */
    private Boolean circleValid;
    private Boolean eligible;
    private Boolean hierarchyMatch;
    /**
     * threshold is null until set. Being a Double, it holds approximate values; for example, 0.1
     * plus 0.2 does not compare equal to 0.3.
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
