/*
 * Holds a retailer's consent values, eligibility, migration state and threshold, a smaller set
 * than LapumCashRetConstentsPojo with no amount fields and no defaults. Both booleans start false
 * and every string starts null. With no equals override, instances compare by identity.
 */
package dradalix.lantalio.com.dradalix.model;

public class McashRetConstentsPojo  {
    private String distributorConsent;
    private boolean eligible;
    private boolean migrated;
    private String retailerConsent;
    private String retailerMsisdn;
    private String retailerNmae;
    /**
     * Kept as text, so numeric use needs parsing by the caller, which fails on null or non-numeric
     * values.
     */
    private String threshold;

    public String getDistributorConsent() {
        return distributorConsent;
    }

    public String getRetailerConsent() {
        return retailerConsent;
    }

    public String getRetailerMsisdn() {
        return retailerMsisdn;
    }

    public String getRetailerNmae() {
        return retailerNmae;
    }

    public String getThreshold() {
        return threshold;
    }

    public boolean isEligible() {
        return eligible;
    }

    public boolean isMigrated() {
        return migrated;
    }

    public void setDistributorConsent(String distributorConsent) {
        this.distributorConsent = distributorConsent;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public void setMigrated(boolean migrated) {
        this.migrated = migrated;
    }

    public void setRetailerConsent(String retailerConsent) {
        this.retailerConsent = retailerConsent;
    }

    public void setRetailerMsisdn(String retailerMsisdn) {
        this.retailerMsisdn = retailerMsisdn;
    }

    public void setRetailerNmae(String retailerNmae) {
        this.retailerNmae = retailerNmae;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }
}
