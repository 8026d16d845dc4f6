/*
 * Carries the filter for a transfer report: a subscriber number and a date window bounded by
 * fromDate and toDate.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LapuTransferReportReq {

    private Date fromDate;

    private String msisdn;

    private Date toDate;

    public LapuTransferReportReq() {
    }

    /**
     * Returns the stored Date, which is mutable, so editing the returned object changes this
     * request too.
     */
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
