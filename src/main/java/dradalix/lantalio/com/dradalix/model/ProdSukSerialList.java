/*
 * Describes one serial-numbered item tied to a subscriber number, product code and type, with a
 * flag for whether it has been scanned. It is the element type of the serial lists in
 * SukOTPRequest and TransactionDataListSuk.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProdSukSerialList {

    private String msisdn;

    private String prodCode;

    /**
     * Defaults to FALSE so an item counts as not scanned until set, though a JSON null still sets
     * it to null.
     */
    private Boolean scanned = Boolean.FALSE;

    private String serialNo;

    private String type;

    public ProdSukSerialList() {
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getProdCode() {
        return prodCode;
    }

    public Boolean getScanned() {
        return scanned;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getType() {
        return type;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public void setScanned(Boolean scanned) {
        this.scanned = scanned;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
