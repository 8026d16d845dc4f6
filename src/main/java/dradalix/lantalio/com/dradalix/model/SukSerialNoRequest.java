/*
 * A query made of a subscriber number, a product code and a type, the same three keys that
 * ProdSukSerialList holds for each serial item. The fields stay null until set and nothing here
 * checks them.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SukSerialNoRequest {

    private String msisdn;

    private String prodCode;

    private String type;

    public SukSerialNoRequest() {
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getProdCode() {
        return prodCode;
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

    public void setType(String type) {
        this.type = type;
    }
}
