/*
 * One audit entry for a consent between a sender and a receiver. Each side has a number, a type
 * and a consent value, and the entry also holds an amount, the amount before it, a consent id, a
 * record type, a source, the creator and a creation time. It is a flat bean whose accessors pass
 * fields straight through, and Jackson skips JSON properties it does not know when filling it.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanConsAuditList {

    private String message;

    private String senderMsisdn;

    private String senderType;

    /**
     * senderConsent and receiverConsent are free text rather than booleans, so their allowed
     * values are set only by whoever fills them.
     */
    private String senderConsent;

    private String createdBy;

    private String receiverMsisdn;

    private String receiverType;

    private String receiverConsent;

    /**
     * eligible is a primitive boolean, so an entry whose JSON omits it reads as false rather than
     * null; Jackson binds the eligible property through the isEligible and setEligible pair.
     */
    private boolean eligible;

    /**
     * createdOn is a boxed Long, so a missing value is null, and the class attaches no unit or
     * time zone to the number.
     */
    private Long createdOn;

    /**
     * amount and previousAmount are both Strings, so finding the change between them means parsing
     * each first; nothing here keeps them in a fixed format.
     */
    private String amount;

    private String previousAmount;

    private String consentId;

    private String consentRecordType;

    private String source;

    public String getAmount() {
        return amount;
    }

    public String getConsentId() {
        return consentId;
    }

    public String getConsentRecordType() {
        return consentRecordType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public String getMessage() {
        return message;
    }

    public String getPreviousAmount() {
        return previousAmount;
    }

    public String getReceiverConsent() {
        return receiverConsent;
    }

    public String getReceiverMsisdn() {
        return receiverMsisdn;
    }

    public String getReceiverType() {
        return receiverType;
    }

    public String getSenderConsent() {
        return senderConsent;
    }

    public String getSenderMsisdn() {
        return senderMsisdn;
    }

    public String getSenderType() {
        return senderType;
    }

    public String getSource() {
        return source;
    }

    public boolean isEligible() {
        return eligible;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setConsentId(String consentId) {
        this.consentId = consentId;
    }

    public void setConsentRecordType(String consentRecordType) {
        this.consentRecordType = consentRecordType;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPreviousAmount(String previousAmount) {
        this.previousAmount = previousAmount;
    }

    public void setReceiverConsent(String receiverConsent) {
        this.receiverConsent = receiverConsent;
    }

    public void setReceiverMsisdn(String receiverMsisdn) {
        this.receiverMsisdn = receiverMsisdn;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public void setSenderConsent(String senderConsent) {
        this.senderConsent = senderConsent;
    }

    public void setSenderMsisdn(String senderMsisdn) {
        this.senderMsisdn = senderMsisdn;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
