/*
 * Request body for one loan collection, carrying two numbers, a role, two transaction identifiers,
 * an amount and a transaction type, all as Strings. It is also the element type of the list in
 * RetLoanMutipleCollReq, so the same shape serves single and batched requests.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson skips unknown JSON properties when reading this type, so extra fields in a request body
 * do not fail deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanCollectionReq {
    private String msisdn;
    private String receiverMsisdn;
    private String role;
    private String transactionId;
    private String txnRefId;
    /**
     * amount is raw text, and nothing here checks that it is numeric or positive.
     */
    private String amount;
    private String txnType;

    public String getAmount() {
        return amount;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getReceiverMsisdn() {
        return receiverMsisdn;
    }

    public String getRole() {
        return role;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTxnRefId() {
        return txnRefId;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setReceiverMsisdn(String receiverMsisdn) {
        this.receiverMsisdn = receiverMsisdn;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTxnRefId(String txnRefId) {
        this.txnRefId = txnRefId;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }
}
