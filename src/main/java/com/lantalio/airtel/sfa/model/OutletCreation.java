/*
 * Serializable bean of outlet fields: owner, retailer name and contact, channel, class and group
 * as text, two Date fields, latitude and longitude as strings, and four boolean flags. It has no
 * logic beyond getters and setters. OutletModel groups a list of these under one salesman code.
 * Its Date objects are stored by reference, so a caller that changes a passed Date later also
 * changes what the getter returns.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.util.Date;

public class OutletCreation implements Serializable {
	/**
	 * Explicitly set to false, which is the same value a primitive boolean already gets by
	 * default; lso, prc and sso also start false.
	 */
	private boolean am = false;
	private Date doa;
	private Date dob;
	private String ownerName;
	private String retailerContact;
	private String retailerName;
	private String retChannel;
	private String retClass;
	private String retGroup;
	private boolean lso;
	private boolean prc;
	private boolean sso;
	/**
	 * Coordinates are kept as strings, so no numeric range or format is checked here; whatever
	 * text the caller supplies comes back unchanged from the getters.
	 */
	private String latitude;
	private String longitude;

	public Date getDoa() {
		return doa;
	}

	public Date getDob() {
		return dob;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getRetChannel() {
		return retChannel;
	}

	public String getRetClass() {
		return retClass;
	}

	public String getRetGroup() {
		return retGroup;
	}

	public String getRetailerContact() {
		return retailerContact;
	}

	public String getRetailerName() {
		return retailerName;
	}

	public boolean isAm() {
		return am;
	}

	public boolean isLso() {
		return lso;
	}

	public boolean isPrc() {
		return prc;
	}

	public boolean isSso() {
		return sso;
	}

	public void setAm(boolean am) {
		this.am = am;
	}

	public void setDoa(Date doa) {
		this.doa = doa;
	}

	public void setDob(Date dob) {
		this.dob = dob;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLso(boolean lso) {
		this.lso = lso;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setPrc(boolean prc) {
		this.prc = prc;
	}

	public void setRetChannel(String retChannel) {
		this.retChannel = retChannel;
	}

	public void setRetClass(String retClass) {
		this.retClass = retClass;
	}

	public void setRetGroup(String retGroup) {
		this.retGroup = retGroup;
	}

	public void setRetailerContact(String retailerContact) {
		this.retailerContact = retailerContact;
	}

	public void setRetailerName(String retailerName) {
		this.retailerName = retailerName;
	}

	public void setSso(boolean sso) {
		this.sso = sso;
	}
}
