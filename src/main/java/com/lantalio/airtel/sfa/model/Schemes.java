/*
 * Describes one scheme: its code, name, type, payout type and validity dates; the String lists
 * naming which channels, groups, classes, retailers, products and product categories it covers;
 * and its list of SchemeSlab entries. The class only stores these values, and no retailer or
 * product is matched against the lists here. Every field is null until its setter runs, so readers
 * must handle a null list as well as an empty one.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Schemes implements Serializable {
	private String schemeCode;
	private String schemeName;
	private String payoutType;
	/**
	 * Date objects are stored and returned by reference, so changing a returned Date also changes
	 * this scheme's validity window.
	 */
	private Date startDate;
	private Date endDate;
	private String schemeType;
	/**
	 * Each targeting list is kept as the caller's own reference, with no copying, de-duplication
	 * or null filtering. The getters hand back that same list, so edits through them change the
	 * scheme.
	 */
	private List<String> prodCategoryCode;
	private List<String> classes;
	private List<String> groups;
	private List<String> channels;
	private List<String> retailerCodes;
	private List<String> productCodes;
	private List<SchemeSlab> schemeSlabs;
	public List<String> getChannels() {
		return channels;
	}
	public List<String> getClasses() {
		return classes;
	}
	
	/**
	 * 
	 * @return End Date of the Scheme.
	 */
	public Date getEndDate() {
		return endDate;
	}
	public List<String> getGroups() {
		return groups;
	}
	
	/**
	 * 
	 * @return Payout Type.
	 */
	public String getPayoutType() {
		return payoutType;
	}
	public List<String> getProdCategoryCode() {
		return prodCategoryCode;
	}
	public List<String> getProductCodes() {
		return productCodes;
	}
	public List<String> getRetailerCodes() {
		return retailerCodes;
	}
	/**
	 * 
	 * @return Scheme Code.
	 */
	public String getSchemeCode() {
		return schemeCode;
	}
	/**
	 * 
	 * @return Scheme Name.
	 */
	public String getSchemeName() {
		return schemeName;
	}
	public List<SchemeSlab> getSchemeSlabs() {
		return schemeSlabs;
	}
	
	/**
	 * 
	 * @return Scheme Type.
	 */
	public String getSchemeType() {
		return schemeType;
	}
	/**
	 * 
	 * @return Start date of the Scheme.
	 */
	public Date getStartDate() {
		return startDate;
	}
	public void setChannels(List<String> channels) {
		this.channels = channels;
	}
	public void setClasses(List<String> classes) {
		this.classes = classes;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public void setGroups(List<String> groups) {
		this.groups = groups;
	}
	public void setPayoutType(String payoutType) {
		this.payoutType = payoutType;
	}
	public void setProdCategoryCode(List<String> prodCategoryCode) {
		this.prodCategoryCode = prodCategoryCode;
	}
	public void setProductCodes(List<String> productCodes) {
		this.productCodes = productCodes;
	}
	public void setRetailerCodes(List<String> retailerCodes) {
		this.retailerCodes = retailerCodes;
	}
	public void setSchemeCode(String schemeCode) {
		this.schemeCode = schemeCode;
	}
	public void setSchemeName(String schemeName) {
		this.schemeName = schemeName;
	}
	public void setSchemeSlabs(List<SchemeSlab> schemeSlabs) {
		this.schemeSlabs = schemeSlabs;
	}
	public void setSchemeType(String schemeType) {
		this.schemeType = schemeType;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
}
