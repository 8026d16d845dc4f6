/*
 * Holds a scheme code together with a slab number, discount amount, free product code, payout type
 * and payout value.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class SchemeResult implements Serializable {
	/**
	 * This is a primitive int, so it reads 0 until set, and an unset slab cannot be told apart
	 * from slab 0, unlike SchemeSlab's nullable Integer. The Double fields stay null until set.
	 */
	private int slabNo;
	private String schemeCode;
	private Double discAmt;
	private String freeProductCode;
	private String payoutType;
	private Double payout;
	
	public Double getDiscAmt() {
		return discAmt;
	}
	public String getFreeProductCode() {
		return freeProductCode;
	}
	public Double getPayout() {
		return payout;
	}
	public String getPayoutType() {
		return payoutType;
	}
	
	public String getSchemeCode() {
		return schemeCode;
	}
	public int getSlabNo() {
		return slabNo;
	}
	public void setDiscAmt(Double discAmt) {
		this.discAmt = discAmt;
	}
	public void setFreeProductCode(String freeProductCode) {
		this.freeProductCode = freeProductCode;
	}
	public void setPayout(Double payout) {
		this.payout = payout;
	}
	public void setPayoutType(String payoutType) {
		this.payoutType = payoutType;
	}
	public void setSchemeCode(String schemeCode) {
		this.schemeCode = schemeCode;
	}
	public void setSlabNo(int slabNo) {
		this.slabNo = slabNo;
	}
}
