/*
 * Request body naming a retailer msisdn, an amount and an enable switch. The amount is kept as a
 * String, so any numeric check or parsing happens wherever it is read.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanRetailersReq {

    private String amount;
    private Boolean enable;
    private String msisdn;

    public String getAmount() {
        return amount;
    }

    public Boolean getEnable() {
        return enable;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
