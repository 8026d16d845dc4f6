/*
 * Pairs a retailer code and a product code with a suggested quantity; quantity is an Integer and
 * stays null until set.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class SuggestedQty implements Serializable {
	private String RetailerCode;
	private String ProductCode;
	private Integer quantity;
	public String getProductCode() {
		return ProductCode;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public String getRetailerCode() {
		return RetailerCode;
	}
	public void setProductCode(String productCode) {
		ProductCode = productCode;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	public void setRetailerCode(String retailerCode) {
		RetailerCode = retailerCode;
	}
}
