/*
 * Mutable, Serializable bean carrying string fields for a transfer between a "from" and a "to"
 * party, along with credential strings and a nested Result. Every value, including amount and
 * balance, is stored as text. The only logic is the three-argument constructor, which turns an
 * Integer amount into its decimal string. All other fields are filled through setters, and nothing
 * here validates them or links them to each other.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class LapuDTO implements Serializable{

	private String amount;
	private String balance;
	private String from;
	private String fromName;
	private String oldPin;
	private String password;
	private String pin;
	private Result result;
	private String retailerCode;
	private String to;
	private String toName;
	private String transReference;
	private String userName;
	
	/**
	 * Leaves every field null; callers fill the bean through the setters.
	 */
	public LapuDTO() {
	}
	 
 
	/**
	 * Sets only from, fromName and amount, and leaves the rest null. The amount becomes text, so
	 * 250 is stored as "250". A null amount throws NullPointerException from the toString call.
	 */
	public LapuDTO(String from,String fromName,Integer amount) {
		this.from = from;
		this.fromName = fromName;
		this.amount = amount.toString();
	}
	public String getAmount() {
		return amount;
	}
	public String getBalance() {
		return balance;
	}
	public String getFrom() {
		return from;
	}
	public String getFromName() {
		return fromName;
	}
	public String getOldPin() {
		return oldPin;
	}
	public String getPassword() {
		return password;
	}
	public String getPin() {
		return pin;
	}
	public Result getResult() {
		return result;
	}
	public String getRetailerCode() {
		return retailerCode;
	}
	public String getTo() {
		return to;
	}
	public String getToName() {
		return toName;
	}
	public String getTransReference() {
		return transReference;
	}
	public String getUserName() {
		return userName;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	public void setOldPin(String oldPin) {
		this.oldPin = oldPin;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public void setResult(Result result) {
		this.result = result;
	}
	public void setRetailerCode(String retailerCode) {
		this.retailerCode = retailerCode;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public void setToName(String toName) {
		this.toName = toName;
	}
	public void setTransReference(String transReference) {
		this.transReference = transReference;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	
	
}
