/*
 * Mutable holder for one loan collection row: retMsisdn and retName, a collected value, a loan
 * reference id and a loan amount. Each is kept as a String and exposed through plain getters and
 * setters that do no validation.
 */
package dradalix.lantalio.com.dradalix.model;

public class RetLoanCollection {

    private String retMsisdn;
    private String retName;

    /**
     * collected and loanAmount are text, so nothing here parses or rounds them, and any arithmetic
     * on them needs a conversion done elsewhere.
     */
    private String collected;


    private String loanRefId;

    private String loanAmount;

    public String getCollected() {
        return collected;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getLoanRefId() {
        return loanRefId;
    }

    public String getRetMsisdn() {
        return retMsisdn;
    }

    public String getRetName() {
        return retName;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanRefId(String loanRefId) {
        this.loanRefId = loanRefId;
    }

    public void setRetMsisdn(String retMsisdn) {
        this.retMsisdn = retMsisdn;
    }

    public void setRetName(String retName) {
        this.retName = retName;
    }
}
