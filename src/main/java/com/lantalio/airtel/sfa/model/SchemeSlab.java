/*
 * Describes one slab of a scheme: its number, from and to bounds, a forEvery amount, a payout and
 * a free product code.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class SchemeSlab implements Serializable {
	private Double forEvery;
	private String freeProductCode;
	private Double payOut;
	/**
	 * Bounds are plain nullable Doubles. Nothing here checks that slabFrom does not exceed slabTo
	 * or that slabs do not overlap, so any such rule rests on the code that fills them.
	 */
	private Double slabFrom;
	private Integer slabNo;
	private Double slabTo;
	public Double getForEvery() {
		return forEvery;
	}
	public String getFreeProductCode() {
		return freeProductCode;
	}
	public Double getPayOut() {
		return payOut;
	}
	public Double getSlabFrom() {
		return slabFrom;
	}
	public Integer getSlabNo() {
		return slabNo;
	}
	public Double getSlabTo() {
		return slabTo;
	}
	public void setForEvery(Double forEvery) {
		this.forEvery = forEvery;
	}
	public void setFreeProductCode(String freeProductCode) {
		this.freeProductCode = freeProductCode;
	}
	public void setPayOut(Double payOut) {
		this.payOut = payOut;
	}
	public void setSlabFrom(Double slabFrom) {
		this.slabFrom = slabFrom;
	}
	public void setSlabNo(Integer slabNo) {
		this.slabNo = slabNo;
	}
	public void setSlabTo(Double slabTo) {
		this.slabTo = slabTo;
	}
}
