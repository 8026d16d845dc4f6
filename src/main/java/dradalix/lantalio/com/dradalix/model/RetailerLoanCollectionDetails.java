/*
 * Holds one collection record, a transaction id, collected and balance amounts and a modification
 * time, all as Strings, decoded from JSON with unknown keys skipped.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
    public class RetailerLoanCollectionDetails {
    private String transactionId;
    private String collectedAmount;
    private String balanceAmount;
    private String modDt;

        /**
         * Needed because the four-argument constructor below removes the implicit no-arg
         * constructor that Jackson uses to create an empty instance before it calls the setters.
         */
        public RetailerLoanCollectionDetails() {
        }

    /**
     * Sets all four fields in one call and stores the arguments as given, with no null or format
     * check.
     */
    public RetailerLoanCollectionDetails(String transactionId, String collectedAmount,
                                         String balanceAmount, String modDt) {
        this.transactionId = transactionId;
        this.collectedAmount = collectedAmount;
        this.balanceAmount = balanceAmount;
        this.modDt = modDt;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public String getCollectedAmount() {
        return collectedAmount;
    }

    public String getModDt() {
        return modDt;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setCollectedAmount(String collectedAmount) {
        this.collectedAmount = collectedAmount;
    }

    public void setModDt(String modDt) {
        this.modDt = modDt;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
