/*
 * Describes one row of the transfer and pullback report: amount, date, product, status,
 * transaction type and the distributor and fse msisdns involved. Jackson fills it through its
 * setters and skips unknown properties. The fields are independent, and nothing keeps them
 * consistent with each other.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransferAndPullbackReportDet {
    /**
     * Boxed Double, null when absent, and binary floating point, so summing many amounts can show
     * rounding error.
     */
    private Double amount;
    /**
     * date and dateStr are set separately; nothing here derives one from the other, so they can
     * disagree or either can be null.
     */
    private Date date;
    private String dateStr;

    private String distributorMsisdn;
    private String fseMsisdn;
    private String product;
    private String status;
    private String transType;


    public Double getAmount() {
        return amount;
    }

    public Date getDate() {
        return date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getDistributorMsisdn() {
        return distributorMsisdn;
    }

    public String getFseMsisdn() {
        return fseMsisdn;
    }

    public String getProduct() {
        return product;
    }

    public String getStatus() {
        return status;
    }

    public String getTransType() {
        return transType;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setDistributorMsisdn(String distributorMsisdn) {
        this.distributorMsisdn = distributorMsisdn;
    }

    public void setFseMsisdn(String fseMsisdn) {
        this.fseMsisdn = fseMsisdn;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
