/*
 * Serializable record of a reason text and its Date for one retailer code. There is no explicit
 * constructor, so all three fields start null, and the Date is held by reference rather than
 * copied.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.util.Date;

public class NoSalesReason implements Serializable {
	private String reason;
	private Date reasonDate;
	private String retailerCode;

	public String getReason() {
		return reason;
	}

	public Date getReasonDate() {
		return reasonDate;
	}

	public String getRetailerCode() {
		return retailerCode;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setReasonDate(Date reasonDate) {
		this.reasonDate = reasonDate;
	}

	public void setRetailerCode(String retailerCode) {
		this.retailerCode = retailerCode;
	}
}
