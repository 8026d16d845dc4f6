/*
 * Gathers, for one retailer msisdn and name, the lapu and mcash consent objects, the matching
 * pending consent objects and a migrated flag; RetLoanRetDetails holds a list of these. Decoding
 * skips JSON keys that have no matching property.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetailerLoanConsents {
    private RetLoanLapuConsentDTO lapuConsent;
    private RetLoanMcashConsentDTO mcashConsent;
    /**
     * A primitive boolean, unlike the boxed flags elsewhere, so a missing key leaves it false
     * rather than null; its getter is named isMigrated, the usual bean form for a primitive
     * boolean.
     */
    private boolean migrated;
    /**
     * Either pending object may be null when the JSON omits it, so check for null before reading
     * its fields.
     */
    private RetLoanPendingLapuConsent pendingLapuConsent;
    private RetLoanPendingMcashConsent pendingMcashConsent;
    private String retailerMsisdn;
    private String retailerName;

    public RetLoanLapuConsentDTO getLapuConsent() {
        return lapuConsent;
    }

    public RetLoanMcashConsentDTO getMcashConsent() {
        return mcashConsent;
    }

    public RetLoanPendingLapuConsent getPendingLapuConsent() {
        return pendingLapuConsent;
    }

    public RetLoanPendingMcashConsent getPendingMcashConsent() {
        return pendingMcashConsent;
    }

    public String getRetailerMsisdn() {
        return retailerMsisdn;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public boolean isMigrated() {
        return migrated;
    }

    public void setLapuConsent(RetLoanLapuConsentDTO lapuConsent) {
        this.lapuConsent = lapuConsent;
    }

    public void setMcashConsent(RetLoanMcashConsentDTO mcashConsent) {
        this.mcashConsent = mcashConsent;
    }

    public void setMigrated(boolean migrated) {
        this.migrated = migrated;
    }

    public void setPendingLapuConsent(RetLoanPendingLapuConsent pendingLapuConsent) {
        this.pendingLapuConsent = pendingLapuConsent;
    }

    public void setPendingMcashConsent(RetLoanPendingMcashConsent pendingMcashConsent) {
        this.pendingMcashConsent = pendingMcashConsent;
    }

    public void setRetailerMsisdn(String retailerMsisdn) {
        this.retailerMsisdn = retailerMsisdn;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }
}
