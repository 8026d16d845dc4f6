package dradalix.lantalio.com.dradalix.model;

import java.util.Date;

/**
 * This is POJO for the Request that is required by the Service for Retrieving Transfer and PullBack Report
 */

public class TransferAndPullBackReportReq {
    /**
     * The dates are stored as passed in. Nothing here checks that fromDate is before toDate.
     */
    private Date fromDate;

    private String msisdn;
    private Date toDate;

    public Date getFromDate() {
        return fromDate;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }
}
