/*
 * One retailer's entry in the consent listing: retailerMsisdn and retailerName, a migrated flag,
 * and two AutoRefillConsent objects, the current one and a pending one.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoRefillRetConsentDet {

    /**
     * Either consent object is null when its JSON key is absent, so check both before reading
     * their fields.
     */
    private AutoRefillConsent consent;
    /**
     * Primitive boolean, so a missing value reads as false; Jackson maps it to the JSON key
     * "migrated" through isMigrated.
     */
    private boolean migrated;
    private AutoRefillConsent pendingConsent;
    private String retailerMsisdn;
    private String retailerName;

    public AutoRefillConsent getConsent() {
        return consent;
    }

    public AutoRefillConsent getPendingConsent() {
        return pendingConsent;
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

    public void setConsent(AutoRefillConsent consent) {
        this.consent = consent;
    }

    public void setMigrated(boolean migrated) {
        this.migrated = migrated;
    }

    public void setPendingConsent(AutoRefillConsent pendingConsent) {
        this.pendingConsent = pendingConsent;
    }

    public void setRetailerMsisdn(String retailerMsisdn) {
        this.retailerMsisdn = retailerMsisdn;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }
}
