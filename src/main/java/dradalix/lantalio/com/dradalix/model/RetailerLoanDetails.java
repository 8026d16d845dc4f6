/*
 * Holds one retailer loan record as a mutable bean that Jackson can build from JSON, skipping any
 * property that has no matching setter or field. Amounts, times and statuses are kept as raw
 * strings with no parsing or checks, while modDt is a Date. The twelve-argument constructor fills
 * the per-loan fields; distrMsisdn, maxAmount, modDt and retailersBalanceList stay null until
 * their setters run.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * This is the POJO for Retailer Loan Details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetailerLoanDetails {

    private String distrMsisdn;
    private String maxAmount;
    private Date modDt;

    /**
     * Stored and returned by the same reference, so a caller changing the returned list changes
     * this record. With no access modifier, it is also reachable directly from the same package.
     */
    List<RetailerLoanCollectionDetails> retailersBalanceList;

    private String transactionId;
    private String retailerNo;
    /**
     * Amounts are strings, so no numeric format or range is enforced here; arithmetic needs
     * parsing first.
     */
    private String loanAmount;
    private String approvedAmount;
    private String transStatus;
    /**
     * Times are strings in whatever format the source supplies; unlike modDt, nothing converts
     * them to Date.
     */
    private String createdTime;
    private String expiryTime;
    private String collectionStatus;
    private String fseName;
    private String retailerName;

    public String getFseMsisdn() {
        return fseMsisdn;
    }

    public void setFseMsisdn(String fseMsisdn) {
        this.fseMsisdn = fseMsisdn;
    }

    /**
     * Declared after its accessors, which has no effect in Java; Jackson binds it through
     * getFseMsisdn and setFseMsisdn.
     */
    private String fseMsisdn;
    private String remainingBalance;

    /**
     * Lets Jackson create an empty instance and fill it through setters; without it,
     * deserialization fails unless another creator is declared.
     */
    public RetailerLoanDetails() {
    }

    /**
     * Parameters come in a different order from the fields (transStatus second, retailerNo eighth,
     * fseMsisdn before fseName). All twelve are strings, so a misordered call still compiles:
     * passing a retailer number second stores it as transStatus.
     */
    public RetailerLoanDetails(String transactionId, String transStatus, String  loanAmount, String approvedAmount,
                               String createdTime, String expiryTime,String collectionStatus, String retailerNo, String retailerName, String fseMsisdn,String fseName,String remainingBalance) {
        this.transactionId = transactionId;
        this.retailerNo = retailerNo;
        this.loanAmount = loanAmount;
        this.approvedAmount = approvedAmount;
        this.transStatus = transStatus;
        this.createdTime = createdTime;
        this.expiryTime = expiryTime;
        this.collectionStatus = collectionStatus;
        this.fseName = fseName;
        this.retailerName = retailerName;
        this.fseMsisdn = fseMsisdn;
        this.remainingBalance = remainingBalance;
    }

    public String getApprovedAmount() {
        return approvedAmount;
    }

    public String getCollectionStatus() {
        return collectionStatus;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDistrMsisdn() {
        return distrMsisdn;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getFseName() {
        return fseName;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it also changes this record.
     */
    public Date getModDt() {
        return modDt;
    }

    public String getRemainingBalance() {
        return remainingBalance;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public String getRetailerNo() {
        return retailerNo;
    }

    public List<RetailerLoanCollectionDetails> getRetailersBalanceList() {
        return retailersBalanceList;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setApprovedAmount(String approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public void setCollectionStatus(String collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDistrMsisdn(String distrMsisdn) {
        this.distrMsisdn = distrMsisdn;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setFseName(String fseName) {
        this.fseName = fseName;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setModDt(Date modDt) {
        this.modDt = modDt;
    }

    public void setRemainingBalance(String remainingBalance) {
        this.remainingBalance = remainingBalance;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public void setRetailerNo(String retailerNo) {
        this.retailerNo = retailerNo;
    }

    public void setRetailersBalanceList(List<RetailerLoanCollectionDetails> retailersBalanceList) {
        this.retailersBalanceList = retailersBalanceList;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
