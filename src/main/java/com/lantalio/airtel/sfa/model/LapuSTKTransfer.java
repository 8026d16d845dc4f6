/*
 * Serializable bean for one transfer record: amount and product code as text, a session key, a
 * transaction id and a Date. It has only the default constructor, so every field starts null and
 * is filled by setters. The Date is kept by reference, so changing the passed object later changes
 * what getTransDate returns.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.util.Date;

public class LapuSTKTransfer implements Serializable {
	private String amount;
	private String prodCode;
	private String sessionKey;
	private Date transDate;
	private String transId;

	public String getAmount() {
		return amount;
	}

	public String getProdCode() {
		return prodCode;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public Date getTransDate() {
		return transDate;
	}

	public String getTransId() {
		return transId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setTransDate(Date transDate) {
		this.transDate = transDate;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}


	
}
