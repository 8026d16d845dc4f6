/*
 * Carries consent, eligibility and amount settings for one retailer, with no logic beyond getters
 * and setters. Amounts and thresholds are kept as text, so any numeric check happens in the code
 * that reads them. Both booleans start false and all strings start null except suggestedAmount,
 * which starts as "0".
 */
package dradalix.lantalio.com.dradalix.model;

public class LapumCashRetConstentsPojo {
    private String distributorConsent;
    private boolean eligible;
    private boolean migrated;
    /**
     * Held alongside suggestedAmount and threshold with no link between them; setting one never
     * changes another.
     */
    private String orgsuggestedAmount;
    private String orgthreshold;
    private String retState;
    private String retailerConsent;
    private String retailerMsisdn;
    /**
     * The accessors share this spelling, so callers must use getRetailerNmae and setRetailerNmae.
     */
    private String retailerNmae;
    private String tabState;
    private String threshold;
    /**
     * Defaults to "0" rather than null, so a reader gets "0" until a setter runs.
     * setSuggestedAmount(null) can still make it null.
     */
    private String suggestedAmount = "0";
    /**
     * Starts false and is independent of eligible and migrated; no code here ties them together.
     */
    private boolean greenenable;

    public String getDistributorConsent() {
        return distributorConsent;
    }

    public String getOrgsuggestedAmount() {
        return orgsuggestedAmount;
    }

    public String getOrgthreshold() {
        return orgthreshold;
    }

    public String getRetState() {
        return retState;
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

    public String getSuggestedAmount() {
        return suggestedAmount;
    }

    public String getTabState() {
        return tabState;
    }

    public String getThreshold() {
        return threshold;
    }

    public boolean isEligible() {
        return eligible;
    }

    public boolean isGreenenable() {
        return greenenable;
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

    public void setGreenenable(boolean greenenable) {
        this.greenenable = greenenable;
    }

    public void setMigrated(boolean migrated) {
        this.migrated = migrated;
    }

    public void setOrgsuggestedAmount(String orgsuggestedAmount) {
        this.orgsuggestedAmount = orgsuggestedAmount;
    }

    public void setOrgthreshold(String orgthreshold) {
        this.orgthreshold = orgthreshold;
    }

    public void setRetState(String retState) {
        this.retState = retState;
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

    public void setSuggestedAmount(String suggestedAmount) {
        this.suggestedAmount = suggestedAmount;
    }

    public void setTabState(String tabState) {
        this.tabState = tabState;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }
}
