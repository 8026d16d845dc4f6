/*
 * Listing filter with a startDate and endDate range plus msisdn, receiverMsisdn, role and txnType
 * Strings; unknown JSON properties are ignored on read.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanListingReq {
    /**
     * java.util.Date is mutable and the accessors hand over the stored reference, so changing a
     * Date taken from a getter changes this request too. Nothing here checks that either date is
     * set or that startDate comes before endDate.
     */
    private Date startDate;
    private Date endDate;
    private String msisdn;
    private String receiverMsisdn;
    private String role;
    private String txnType;

    public Date getEndDate() {
        return endDate;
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

    public Date getStartDate() {
        return startDate;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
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

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }
}
