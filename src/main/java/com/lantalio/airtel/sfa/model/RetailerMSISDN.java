/*
 * Describes one mobile number of a retailer and whether it is the primary one; the retailer code
 * is optional.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class RetailerMSISDN implements Serializable {
	private String msisdnNo;
	private boolean primary;
	private String retlrCode;
	public RetailerMSISDN() {
	}
	/**
	 * Only an uppercase 'Y' counts as primary, so 'y' or 'N' give false. A null Character throws
	 * NullPointerException when it is unboxed for the comparison. This form leaves retlrCode null.
	 */
	public RetailerMSISDN(String msisdnNo,
			Character primary) {
		this.msisdnNo = msisdnNo;
		this.primary = primary == 'Y' ? true :false;
	}
	
	public RetailerMSISDN(String retlrCode, String msisdnNo,
			Character primary) {
		this.retlrCode = retlrCode;
		this.msisdnNo = msisdnNo;
		this.primary = primary == 'Y' ? true :false;
	}

	public String getMsisdnNo() {
		return msisdnNo;
	}
	public String getRetlrCode() {
		return retlrCode;
	}
	public boolean isPrimary() {
		return primary;
	}
	public void setMsisdnNo(String msisdnNo) {
		this.msisdnNo = msisdnNo;
	}
	public void setPrimary(boolean primary) {
		this.primary = primary;
	}
	public void setRetlrCode(String retlrCode) {
		this.retlrCode = retlrCode;
	}
}
