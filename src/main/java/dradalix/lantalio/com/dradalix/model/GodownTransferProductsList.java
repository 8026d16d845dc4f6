/*
 * Bundles distrCode and userCode with three lists of ProductDetails, DmsInvoice and SalesmanInfo.
 * The setters store the caller's list references as given, and every field stays null until set.
 */
package dradalix.lantalio.com.dradalix.model;

import java.util.List;

public class GodownTransferProductsList {
	private String distrCode, userCode;
	private List<ProductDetails> productDetails;
	private List<DmsInvoice> invoiceList;
	/**
	 * The property is spelled salesmandetails with a lowercase d, matching its getter and setter,
	 * so any JSON or caller key must use that spelling.
	 */
	private List<SalesmanInfo> salesmandetails;

	public String getDistrCode () {
		return distrCode;
	}

	public List<DmsInvoice> getInvoiceList () {
		return invoiceList;
	}

	public List<ProductDetails> getProductDetails () {
		return productDetails;
	}

	public List<SalesmanInfo> getSalesmandetails () {
		return salesmandetails;
	}

	public String getUserCode () {
		return userCode;
	}

	public void setDistrCode (String distrCode) {
		this.distrCode = distrCode;
	}

	public void setInvoiceList (List<DmsInvoice> invoiceList) {
		this.invoiceList = invoiceList;
	}

	public void setProductDetails (List<ProductDetails> productDetails) {
		this.productDetails = productDetails;
	}

	public void setSalesmandetails (List<SalesmanInfo> salesmandetails) {
		this.salesmandetails = salesmandetails;
	}

	public void setUserCode (String userCode) {
		this.userCode = userCode;
	}


}
