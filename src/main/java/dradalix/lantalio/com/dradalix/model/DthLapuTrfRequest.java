/*
 * Transfer request model carrying fromMsisdn, toMsisdn, an amount, an mpin, a subType and a list
 * of Product entries, mapped by Jackson with unknown properties ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DthLapuTrfRequest {

    /**
     * The amount is a String, so its format is whatever the caller sets; nothing here checks that
     * it is numeric or positive.
     */
    private String amount;
    private String fromMsisdn;
    /**
     * Exposed by a getter, so Jackson writes it into the serialized request like the other fields.
     */
    private String mpin;
    private List<Product> products;
    private String subType;
    private String toMsisdn;

    public String getAmount() {
        return amount;
    }

    public String getFromMsisdn() {
        return fromMsisdn;
    }

    public String getMpin() {
        return mpin;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getSubType() {
        return subType;
    }

    public String getToMsisdn() {
        return toMsisdn;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFromMsisdn(String fromMsisdn) {
        this.fromMsisdn = fromMsisdn;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setToMsisdn(String toMsisdn) {
        this.toMsisdn = toMsisdn;
    }
}
