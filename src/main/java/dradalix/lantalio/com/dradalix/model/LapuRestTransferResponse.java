/*
 * Holds one transfer record as read from a REST reply: amount, currency, dates, references, status
 * and the parties on each side, each stored exactly as given. Jackson builds it with the empty
 * constructor and fills each field through its setter, skipping any JSON key that has no matching
 * property. Nothing is parsed or checked, so a key missing from the JSON leaves its field null and
 * callers must test for that.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LapuRestTransferResponse {

    /**
     * The amount is kept as text and never parsed, so its format and precision are whatever the
     * sender wrote.
     */
    private String amount;

    /**
     * creationDate and requestDate stay as unparsed strings; no date conversion happens in this
     * class.
     */
    private String creationDate;

    /**
     * Uses the same element type as debitParty, so both parties map into one shape.
     */
    private List<LapuRestDebitPartyModel> creditParty;

    private String currency;

    private List<LapuRestDebitPartyModel> debitParty;

    /**
     * Null when the reply has no metadata key, because this field has no empty-list default.
     */
    private List<LapuRestMetaData> metadata;

    private String requestDate;

    private String requestingOrganisationTransactionReference;

    private String subType;

    private String transactionReceipt;

    private String transactionReference;

    /**
     * The status is free text; nothing here limits it to a fixed set of values.
     */
    private String transactionStatus;

    private String type;

    public LapuRestTransferResponse() {
    }

    public String getAmount() {
        return amount;
    }

    public String getCreationDate() {
        return creationDate;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<LapuRestDebitPartyModel> getCreditParty() {
        return creditParty;
    }

    public String getCurrency() {
        return currency;
    }

    public List<LapuRestDebitPartyModel> getDebitParty() {
        return debitParty;
    }

    public List<LapuRestMetaData> getMetadata() {
        return metadata;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getRequestingOrganisationTransactionReference() {
        return requestingOrganisationTransactionReference;
    }

    public String getSubType() {
        return subType;
    }

    public String getTransactionReceipt() {
        return transactionReceipt;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setCreditParty(List<LapuRestDebitPartyModel> creditParty) {
        this.creditParty = creditParty;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDebitParty(List<LapuRestDebitPartyModel> debitParty) {
        this.debitParty = debitParty;
    }

    public void setMetadata(List<LapuRestMetaData> metadata) {
        this.metadata = metadata;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setRequestingOrganisationTransactionReference(String requestingOrganisationTransactionReference) {
        this.requestingOrganisationTransactionReference = requestingOrganisationTransactionReference;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTransactionReceipt(String transactionReceipt) {
        this.transactionReceipt = transactionReceipt;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setType(String type) {
        this.type = type;
    }
}
