/*
 * Describes one retailer loan entry: fse and retailer numbers and names, loan and max amounts, a
 * status, created and expiry times, a transaction id, a Date modDt and an action string. Two
 * constructors fill it from separate values and map the status code to text. The no-arg
 * constructor and the setters serve decoding, with unknown JSON keys ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetailerLoanDTO {

    private String fseNo;
    private String fseName;
    private String retailerNo;
    private String retailerName;
    private String loanAmount;
    private String maxAmount;
    /**
     * modDt is a java.util.Date while the times are Strings; neither constructor sets modDt or
     * action, so both stay null until their setters run.
     */
    private Date modDt;
    private String transStatus;
    private String createdTime;
    private String transactionId;
    private String expiryTime;
    private String action;

    /**
     * Required for Jackson, since the two other constructors remove the implicit no-arg
     * constructor.
     */
    public RetailerLoanDTO() {
    }

    /**
     * Also leaves expiryTime and maxAmount null, because only the later constructor sets them.
     */
    public RetailerLoanDTO(String fseNo, String fseName, String retailerNo, String retailerName, String loanAmount,
                           String status, String createdTime, String TransactionID) {
        this.retailerNo = retailerNo;
        this.retailerName = retailerName;
        this.loanAmount = loanAmount;
        this.fseNo = fseNo;
        this.fseName = fseName;

        // Only "P", in either case, maps to "Pending": "p" also becomes "Pending", while "A" or
        // any other code leaves transStatus null. A null status throws NullPointerException here,
        // before transactionId and createdTime are assigned.
        if(status.equalsIgnoreCase("P")) {
            this.transStatus = "Pending";
        }

        this.transactionId = TransactionID;
        this.createdTime = createdTime;
    }

    public RetailerLoanDTO(String fseNo, String fseName, String retailerNo,
                           String retailerName, String loanAmount,
                           String status, String createdTime, String TransactionID, String expiryTime,
                           String maxAmount) {
        this.loanAmount = loanAmount;
        this.fseNo = fseNo;
        this.fseName = fseName;
        this.retailerNo = retailerNo;
        this.retailerName = retailerName;
        this.maxAmount = maxAmount;
        this.createdTime = createdTime;
        this.transactionId = TransactionID;
        this.expiryTime = expiryTime;

        // Same mapping as the shorter constructor, but it runs after every other field is
        // assigned, so a null status throws only after those fields are set, on an object that is
        // then never returned.
        if(status.equalsIgnoreCase("P")) {
            this.transStatus = "Pending";
        }
    }

    public String getAction() {
        return action;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getFseName() {
        return fseName;
    }

    public String getFseNo() {
        return fseNo;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public Date getModDt() {
        return modDt;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public String getRetailerNo() {
        return retailerNo;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public String getTransactionId() {      return transactionId;   }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setFseName(String fseName) {
        this.fseName = fseName;
    }

    public void setFseNo(String fseNo) {
        this.fseNo = fseNo;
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

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public void setRetailerNo(String retailerNo) {
        this.retailerNo = retailerNo;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
