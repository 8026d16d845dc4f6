/*
 * Jackson model of one auto-refill consent: two consent strings, an eligible flag, a threshold and
 * a validCircleCap flag, with unknown JSON properties ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)

public class AutoRefillConsent {

    private String distributorConsent;
    /**
     * Boxed Boolean, so a field missing from the JSON stays null; unboxing it directly, as in if
     * (getEligible()), throws NullPointerException.
     */
    private Boolean eligible;
    private String retailerConsent;
    /**
     * Also boxed, so it is null when absent, not 0.0.
     */
    private Double threshold;
    /**
     * Like eligible, this is null rather than false when the JSON leaves it out.
     */
    private Boolean validCircleCap;

    public String getDistributorConsent() {
        return distributorConsent;
    }

    public Boolean getEligible() {
        return eligible;
    }

    public String getRetailerConsent() {
        return retailerConsent;
    }

    public Double getThreshold() {
        return threshold;
    }

    public Boolean getValidCircleCap() {
        return validCircleCap;
    }

    public void setDistributorConsent(String distributorConsent) {
        this.distributorConsent = distributorConsent;
    }

    public void setEligible(Boolean eligible) {
        this.eligible = eligible;
    }

    public void setRetailerConsent(String retailerConsent) {
        this.retailerConsent = retailerConsent;
    }

    public void setThreshold(Double threshold) {
        this.threshold = threshold;
    }

    public void setValidCircleCap(Boolean validCircleCap) {
        this.validCircleCap = validCircleCap;
    }
}
