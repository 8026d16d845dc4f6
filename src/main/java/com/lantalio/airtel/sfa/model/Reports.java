/*
 * Serializable report bundle for one retailer code and msisdn: a list of must-sell product codes
 * alongside a list of ProductReport rows. Nothing links the two lists, so a code in
 * mustSellProdCodes need not match any row's prodCode. Both lists start null and are stored as
 * given.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.util.List;

public class Reports implements Serializable{

	private String msisdn;
	private List<String> mustSellProdCodes;
	private List<ProductReport> productReportList;
	private String retailerCode;
	
	public String getMsisdn() {
		return msisdn;
	}
	public List<String> getMustSellProdCodes() {
		return mustSellProdCodes;
	}
	public List<ProductReport> getProductReportList() {
		return productReportList;
	}
	public String getRetailerCode() {
		return retailerCode;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public void setMustSellProdCodes(List<String> mustSellProdCodes) {
		this.mustSellProdCodes = mustSellProdCodes;
	}
	public void setProductReportList(List<ProductReport> productReportList) {
		this.productReportList = productReportList;
	}
	public void setRetailerCode(String retailerCode) {
		this.retailerCode = retailerCode;
	}
	
	
	
}
