/*
 * Serializable product bean holding code, name, category name, price, quantity and free quantity,
 * plus single-character type and active markers. Every field uses a wrapper type, so each one can
 * be null. The nine-argument constructor fills every field and converts its Long mtd into the
 * Integer field. The no-argument constructor leaves everything null for setter-based filling.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class Product implements Serializable{

	/**
	 * Stored as a Character rather than a boolean, so this field holds whatever single character
	 * the caller passes; nothing here maps it to true or false.
	 */
	private Character isActive;
	private Integer mtd;
	private Character prodType;
	private String productCategoryName;
	private String productCode;
	private String productName;
	private Double productPrice;
	private Integer quantity;
	private Integer freeQuantity;
	
	public  Product() {}
	
	/**
	 * The parameter order differs from the field order: price comes before quantity, and prodType
	 * before isActive. mtd must be non-null, because intValue() on null throws
	 * NullPointerException. A value outside the int range wraps; for example, 2147483648L becomes
	 * -2147483648.
	 */
	public Product(String productCode, String productName, String productCategoryName, Double productPrice ,Integer quantity, Character prodType,Character isActive ,Integer freeQuantity, Long mtd) {
		this.productCode = productCode;
		this.productName = productName;
		this.productPrice = productPrice;
		this.productCategoryName = productCategoryName;
		this.quantity = quantity;
		this.prodType=prodType;
		this.isActive = isActive;
		this.freeQuantity = freeQuantity;
		this.mtd=mtd.intValue();
	}
	
	public Integer getFreeQuantity() {
		return freeQuantity;
	}
	public Character getIsActive() {
		return isActive;
	}
	public Integer getMtd() {
		return mtd;
	}
	public Character getProdType() {
		return prodType;
	}
	public String getProductCategoryName() {
		return productCategoryName;
	}
	public String getProductCode() {
		return productCode;
	}
	public String getProductName() {
		return productName;
	}
	public Double getProductPrice() {
		return productPrice;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setFreeQuantity(Integer freeQuantity) {
		this.freeQuantity = freeQuantity;
	}
	public void setIsActive(Character isActive) {
		this.isActive = isActive;
	}
	public void setMtd(Integer mtd) {
		this.mtd = mtd;
	}
	public void setProdType(Character prodType) {
		this.prodType = prodType;
	}
	public void setProductCategoryName(String productCategoryName) {
		this.productCategoryName = productCategoryName;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductPrice(Double productPrice) {
		this.productPrice = productPrice;
	}
	
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	
	
	
	
}
