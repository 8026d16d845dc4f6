/*
 * Groups a user code and distributor code with three lists of invoices, product details and
 * salesman product info, read from JSON with unknown keys ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrcSukProductList {
    private String userCode;
    private String distrCode;

    /**
     * Null rather than empty when the input lacks this key, as are the other two lists; check for
     * null before iterating.
     */
    private List<DmsInvoice> invoiceList;

    private List<ProductDetails> productDetails;

    /**
     * These accessors come before the field they serve, which Java allows. They make the JSON
     * property salesmandetails.
     */
    public List<SalesmanProductInfo> getSalesmandetails() {
        return salesmandetails;
    }

    public void setSalesmandetails(List<SalesmanProductInfo> salesmandetails) {
        this.salesmandetails = salesmandetails;
    }

    private List<SalesmanProductInfo> salesmandetails;

    public String getDistrCode() {
        return distrCode;
    }

    public List<DmsInvoice> getInvoiceList() {
        return invoiceList;
    }

    public List<ProductDetails> getProductDetails() {
        return productDetails;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setDistrCode(String distrCode) {
        this.distrCode = distrCode;
    }

    public void setInvoiceList(List<DmsInvoice> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public void setProductDetails(List<ProductDetails> productDetails) {
        this.productDetails = productDetails;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
