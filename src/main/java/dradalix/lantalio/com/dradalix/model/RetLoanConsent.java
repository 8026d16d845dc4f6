/*
 * Consent status row keyed by retMsisdn and retName with two flags, retConsent and distrConsent,
 * read and written through plain accessors.
 */
package dradalix.lantalio.com.dradalix.model;

public class RetLoanConsent {

    private String retMsisdn;

    private String retName;

    /**
     * Both flags are primitive booleans, so a new instance reports false for each until it is set,
     * and neither can be null.
     */
    private boolean retConsent;

    private boolean distrConsent;

    public String getRetMsisdn() {
        return retMsisdn;
    }

    public String getRetName() {
        return retName;
    }

    public boolean isDistrConsent() {
        return distrConsent;
    }

    public boolean isRetConsent() {
        return retConsent;
    }

    public void setDistrConsent(boolean distrConsent) {
        this.distrConsent = distrConsent;
    }

    public void setRetConsent(boolean retConsent) {
        this.retConsent = retConsent;
    }

    public void setRetMsisdn(String retMsisdn) {
        this.retMsisdn = retMsisdn;
    }

    public void setRetName(String retName) {
        this.retName = retName;
    }
}
