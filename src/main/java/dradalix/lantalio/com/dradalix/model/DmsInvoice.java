/*
 * Jackson model of one invoice line: product code, name and batch, two quantities, salesmanMsisdn,
 * transactionId, transfer date and a nested Result, with unknown JSON properties ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DmsInvoice {
    /**
     * Both quantities are Strings, so arithmetic needs parsing, and null or non-numeric text makes
     * Integer.parseInt throw NumberFormatException; for example "12" parses to 12 but "" fails.
     */
    private String distrOpeningQty;
    private String orderQty;
    private String prodBatchCode;
    private String prodCode;
    private String prodName;
    /**
     * A nested Result object, null when the JSON has no result key.
     */
    private Result result;
    private String salesmanMsisdn;
    /**
     * Stored as a String, so an identifier that looks numeric keeps any leading zeros.
     */
    private String transactionId;
    /**
     * The transfer date is kept as raw text; no parsing or format check happens here.
     */
    private String transferDt;

    public String getDistrOpeningQty() {
        return distrOpeningQty;
    }

    public String getOrderQty() {
        return orderQty;
    }

    public String getProdBatchCode() {
        return prodBatchCode;
    }

    public String getProdCode() {
        return prodCode;
    }

    public String getProdName() {
        return prodName;
    }

    public Result getResult() {
        return result;
    }

    public String getSalesmanMsisdn() {
        return salesmanMsisdn;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransferDt() {
        return transferDt;
    }

    public void setDistrOpeningQty(String distrOpeningQty) {
        this.distrOpeningQty = distrOpeningQty;
    }

    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }

    public void setProdBatchCode(String prodBatchCode) {
        this.prodBatchCode = prodBatchCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setSalesmanMsisdn(String salesmanMsisdn) {
        this.salesmanMsisdn = salesmanMsisdn;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransferDt(String transferDt) {
        this.transferDt = transferDt;
    }
}
