/*
 * Serializable outcome bean with a message, an msisdn, a transaction id and an Integer result
 * code; LapuDTO carries one. The code is boxed, so null differs from any number, and unboxing a
 * null code into an int throws NullPointerException.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class Result implements Serializable{
	
	private String message;
	private String msisdn;
	private Integer result;
	private String transid;
	public Result() {}

	public String getMessage() {
		return message;
	}
	public String getMsisdn() {
		return msisdn;
	}
	public Integer getResult() {
		return result;
	}
	public String getTransid() {
		return transid;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public void setResult(Integer result) {
		this.result = result;
	}
	public void setTransid(String transid) {
		this.transid = transid;
	}
	
}
