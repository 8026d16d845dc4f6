/*
 * Detailed outcome of a pull-fund call, nested in LapuRestPullFundResult under response. It holds
 * amount and currency, credit and debit parties, metadata entries, creation and request dates,
 * references, receipt, status, type and sub type. It has no Jackson annotation, so the treatment
 * of unknown properties depends on the mapper's settings. All fields start null.
 */
package dradalix.lantalio.com.dradalix.model;

import java.util.Date;
import java.util.List;

public class LapuRestPullFundResponse {

    /**
     * amount is a String kept apart from the currency field, so no numeric arithmetic or currency
     * check happens here.
     */
    private String amount;
    /**
     * creationDate and requestDate are java.util.Date, and the getters and setters pass the same
     * mutable object. Changing it through one reference changes what the model holds. Jackson
     * reads a Date from epoch milliseconds or a date string, according to the mapper's settings.
     */
    private Date creationDate;
    private List<LapuRestDebitPartyModel> creditParty;
    private String currency;
    private List<LapuRestDebitPartyModel> debitParty;
    private List<LapuRestMetaData> metadata;
    private Date requestDate;
    /**
     * Three distinct references are kept: the requesting side's own reference, the transaction
     * reference and the receipt. Nothing here links them.
     */
    private String requestingOrganisationTransactionReference;
    private String subType;
    private String transactionReceipt;
    private String transactionReference;
    /**
     * transactionStatus, type and subType are free-text Strings, so callers compare them with
     * equals rather than against an enum.
     */
    private String transactionStatus;
    private String type;

    public String getAmount() {
        return amount;
    }

    public Date getCreationDate() {
        return creationDate;
    }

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

    public Date getRequestDate() {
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

    public void setCreationDate(Date creationDate) {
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

    public void setRequestDate(Date requestDate) {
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
