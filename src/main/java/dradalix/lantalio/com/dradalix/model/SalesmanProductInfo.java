/*
 * Pairs a salesman's msisdn and name with a stock-on-hand quantity; Jackson fills it through the
 * implicit no-argument constructor and setters while ignoring unknown properties.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SalesmanProductInfo {
    private String salesmanMsisdn;
    private String salesmanName;
    /**
     * Boxed Long, so it is null when the JSON omits it, and unboxing it to a long then throws
     * NullPointerException.
     */
    private Long stockonHandQty;

    public String getSalesmanMsisdn() {
        return salesmanMsisdn;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public Long getStockonHandQty() {
        return stockonHandQty;
    }

    public void setSalesmanMsisdn(String salesmanMsisdn) {
        this.salesmanMsisdn = salesmanMsisdn;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public void setStockonHandQty(Long stockonHandQty) {
        this.stockonHandQty = stockonHandQty;
    }


}
