/*
 * Bundles a distributor code and a user code with lists of DmsInvoice, ProductDetails,
 * SalesmanInfo and ProdSukSerialList entries, bound by Jackson with unknown properties ignored.
 * Only srialNoList starts as an empty list. The other three lists stay null until set, so code
 * that reads them must check for null.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GodownTransferSukProductsList {


    private String distrCode;

    /**
     * No initializer, so getInvoiceList, getProductDetails and getSalesmandetails return null when
     * the JSON omits these keys.
     */
    private List<DmsInvoice> invoiceList;

    private List<ProductDetails> productDetails;

    private List<SalesmanInfo> salesmandetails;

    private String userCode;

    /**
     * The spelling srialNoList sets the JSON property name through its getter and setter, so
     * renaming either changes the expected key.
     */
    private List<ProdSukSerialList> srialNoList = new ArrayList<>();

    public String getDistrCode() {
        return distrCode;
    }

    public List<DmsInvoice> getInvoiceList() {
        return invoiceList;
    }

    public List<ProductDetails> getProductDetails() {
        return productDetails;
    }

    public List<SalesmanInfo> getSalesmandetails() {
        return salesmandetails;
    }

    public List<ProdSukSerialList> getSrialNoList() {
        return srialNoList;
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

    public void setSalesmandetails(List<SalesmanInfo> salesmandetails) {
        this.salesmandetails = salesmandetails;
    }

    public void setSrialNoList(List<ProdSukSerialList> srialNoList) {
        this.srialNoList = srialNoList;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
