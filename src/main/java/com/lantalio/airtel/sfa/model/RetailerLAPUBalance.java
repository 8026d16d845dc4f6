/*
 * Pairs a mobile number with its balance, which is held as text.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class RetailerLAPUBalance implements Serializable {
	private String msisdn;
	private String balance;
	public RetailerLAPUBalance() {
	}
	/**
	 * Converts with Double.toString, so 150.5 becomes "150.5" and 10000000.0 becomes "1.0E7"; a
	 * null balance leaves the field null.
	 */
	public RetailerLAPUBalance(Double balance, String msisdn) {
		if(balance!=null)
			this.balance = balance.toString();
		this.msisdn = msisdn;
	}
	
	public String getBalance() {
		return balance;
	}
	public String getMsisdn() {
		return msisdn;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
}
