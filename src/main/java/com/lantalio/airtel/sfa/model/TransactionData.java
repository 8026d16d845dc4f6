/*
 * Bundles the records sent for one retailer code and salesman code: coordinates, an invoice
 * number, and lists of invoices, sales returns, collections, competitor info, visibilities,
 * no-sales reasons, tracker entries and complaints. Each list is stored and returned as the same
 * reference and is null until its setter runs, so a consumer must treat null and empty lists
 * alike.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.util.List;

public class TransactionData implements Serializable {
	private String retailerCode;
	private String salesmanCode;
	private String latitude;
	private String longitude;
	/**
	 * A single invoice number kept apart from invoiceList; nothing here ties it to any entry of
	 * that list.
	 */
	private String invoiceNumber;
	private List<Invoice> invoiceList;
	private List<SalesReturns> salesReturnList;
	/**
	 * Collection is not imported, so the name resolves to the Collection type in this package, not
	 * java.util.Collection. Adding a single-type import of java.util.Collection would silently
	 * switch the name to the JDK interface.
	 */
	private List<Collection> collectionList;
	private List<CompetitorInfo> competitorInfos;
	private List<Visibility> visibilities;
	private List<NoSalesReason> noSalesReasons;
	/**
	 * Holds many RetailerTracker records despite the singular name. Each record carries its own
	 * times and coordinates, separate from the latitude and longitude here.
	 */
	private List<RetailerTracker> retailerTracker;
	private List<Complaints> complaints;
	public List<Collection> getCollectionList() {
		return collectionList;
	}
	public List<CompetitorInfo> getCompetitorInfos() {
		return competitorInfos;
	}
	public List<Complaints> getComplaints() {
		return complaints;
	}
	public List<Invoice> getInvoiceList() {
		return invoiceList;
	}
	public String getInvoiceNumber() {
		return invoiceNumber;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public List<NoSalesReason> getNoSalesReasons() {
		return noSalesReasons;
	}
	public String getRetailerCode() {
		return retailerCode;
	}
	public List<RetailerTracker> getRetailerTracker() {
		return retailerTracker;
	}
	public List<SalesReturns> getSalesReturnList() {
		return salesReturnList;
	}
	public String getSalesmanCode() {
		return salesmanCode;
	}
	public List<Visibility> getVisibilities() {
		return visibilities;
	}
	public void setCollectionList(List<Collection> collectionList) {
		this.collectionList = collectionList;
	}
	public void setCompetitorInfos(List<CompetitorInfo> competitorInfos) {
		this.competitorInfos = competitorInfos;
	}
	public void setComplaints(List<Complaints> complaints) {
		this.complaints = complaints;
	}
	public void setInvoiceList(List<Invoice> invoiceList) {
		this.invoiceList = invoiceList;
	}
	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setNoSalesReasons(List<NoSalesReason> noSalesReasons) {
		this.noSalesReasons = noSalesReasons;
	}
	public void setRetailerCode(String retailerCode) {
		this.retailerCode = retailerCode;
	}
	public void setRetailerTracker(List<RetailerTracker> retailerTracker) {
		this.retailerTracker = retailerTracker;
	}
	public void setSalesReturnList(List<SalesReturns> salesReturnList) {
		this.salesReturnList = salesReturnList;
	}
	public void setSalesmanCode(String salesmanCode) {
		this.salesmanCode = salesmanCode;
	}
	public void setVisibilities(List<Visibility> visibilities) {
		this.visibilities = visibilities;
	}
}
