/*
 * Row bean for one retailer loan collection entry: retailer, fse, distributor and collector
 * msisdns and names, a transaction id, loan date, transaction type, several amounts, a collection
 * status, an age in days, and a select flag. Every value except ageingInDays and the flag is a
 * String, so amounts and dates are not parsed or checked here. No constructor is declared, so the
 * implicit no-arg one leaves all fields null and the flag false.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class RetailerCollectionDSTDet  {

    private String retailerName;
    private String retailerMsisdn;
    private String fseMsisdn;
    private String transactionId;
    /**
     * Kept as the raw string it was given, so comparing two loan dates needs parsing first.
     */
    private String loanDate;
    private String amount;
    private String fseName;
    private String txnType;
    private String distributorMsisdn;
    /**
     * transferedAmount, collectableAmount and amount are independent strings, and nothing here
     * keeps them consistent with one another.
     */
    private String transferedAmount;
    private String collectorMsisdn;
    private String collectionStatus;
    private String collectableAmount;
    @JsonIgnore
    private String CollectionDate;
    /**
     * Integer, so it is null when unset, and unboxing it to int without a check throws
     * NullPointerException.
     */
    private Integer ageingInDays;
    @JsonIgnore
    private boolean isSelect = false;

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelect() {
        return isSelect;
    }


    public String getAmount() {
        return amount;
    }

    public Integer getAgeingInDays() {
        return ageingInDays;
    }


    public String getLoanDate() {
        return loanDate;
    }

    public String getFseMsisdn() {
        return fseMsisdn;
    }

    public String getRetailerMsisdn() {
        return retailerMsisdn;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public String getFseName() {
        return fseName;
    }


    public String getTxnType() {
        return txnType;
    }

    public String getDistributorMsisdn() {
        return distributorMsisdn;
    }

    public String getTransferedAmount() {
        return transferedAmount;
    }

    public String getCollectorMsisdn() {
        return collectorMsisdn;
    }

    public String getCollectionStatus() {
        return collectionStatus;
    }

    public String getCollectableAmount() {
        return collectableAmount;
    }

    public String getCollectionDate() {
        return CollectionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setAgeingInDays(Integer ageingInDays) {
        this.ageingInDays = ageingInDays;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public void setFseMsisdn(String fseMsisdn) {
        this.fseMsisdn = fseMsisdn;
    }

    public void setRetailerMsisdn(String retailerMsisdn) {
        this.retailerMsisdn = retailerMsisdn;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }


    public void setFseName(String fseName) {
        this.fseName = fseName;
    }


    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public void setDistributorMsisdn(String distributorMsisdn) {
        this.distributorMsisdn = distributorMsisdn;
    }

    public void setTransferedAmount(String transferedAmount) {
        this.transferedAmount = transferedAmount;
    }

    public void setCollectorMsisdn(String collectorMsisdn) {
        this.collectorMsisdn = collectorMsisdn;
    }

    public void setCollectionStatus(String collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public void setCollectableAmount(String collectableAmount) {
        this.collectableAmount = collectableAmount;
    }

    public void setCollectionDate(String collectionDate) {
        CollectionDate = collectionDate;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
