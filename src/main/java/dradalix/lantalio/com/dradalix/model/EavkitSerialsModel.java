/*
 * One serial entry with its amount, expiry date, serial number and voucher state, listed under
 * EavkitResponseModel and EavkiteExpHeaderModel.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EavkitSerialsModel {

    private String amount;
    /**
     * expiryDate is a plain String, so no date parsing or validation happens during binding.
     * Ordering or comparing expiries needs parsing first.
     */
    private String expiryDate;
    private String serialNo;
    private String voucherState;

    public EavkitSerialsModel() {
    }

    public String getAmount() {
        return amount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getVoucherState() {
        return voucherState;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setVoucherState(String voucherState) {
        this.voucherState = voucherState;
    }
}
