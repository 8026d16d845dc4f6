/*
 * Holds a sales count, a collected amount and an outstanding balance, all starting at zero.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class SalesReport implements Serializable {
	private Integer totalSales=0;
	private Double totalCollectedAmt=0.0;
	private Double outstandingBalance=0.0;
	public SalesReport() {
	}
	/**
	 * Sets the outstanding balance and converts the invoice count with intValue; totalCollectedAmt
	 * keeps 0.0. A null totalInvoices throws NullPointerException, and a null balance replaces the
	 * 0.0 default. A count above Integer.MAX_VALUE wraps, so 3000000000 becomes -1294967296.
	 */
	public SalesReport(Double outstandingBalAmt,
			Long totalInvoices) {
		this.outstandingBalance = outstandingBalAmt;
		this.totalSales=totalInvoices.intValue();
	}
	
	public Double getOutstandingBalance() {
		return outstandingBalance;
	}
	public Double getTotalCollectedAmt() {
		return totalCollectedAmt;
	}
	public Integer getTotalSales() {
		return totalSales;
	}
	public void setOutstandingBalance(Double outstandingBalance) {
		this.outstandingBalance = outstandingBalance;
	}
	public void setTotalCollectedAmt(Double totalCollectedAmt) {
		this.totalCollectedAmt = totalCollectedAmt;
	}
	public void setTotalSales(Integer totalSales) {
		this.totalSales = totalSales;
	}
}
