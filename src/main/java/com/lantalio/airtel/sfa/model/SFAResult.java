/*
 * Result envelope holding a numeric result, a screen name, a message and an MSISDN.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class SFAResult implements Serializable {
	private Integer result;
	private String screen;
	private String message;
	private String msisdn;
	
	public String getMessage() {
		return message;
	}
	public String getMsisdn() {
		return msisdn;
	}
	
	public Integer getResult() {
		return result;
	}
	public String getScreen() {
		return screen;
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
	public void setScreen(String screen) {
		this.screen = screen;
	}
	
	/**
	 * Prints only result and message; screen and msisdn are left out. Example: result 1 and
	 * message "Saved" give "SFAResult [result=1, message=Saved]", and unset fields print as null.
	 */
	@Override
	public String toString() {
		
			StringBuilder builder = new StringBuilder();
			builder.append("SFAResult [result=");
			builder.append(result);
			builder.append(", message=");
			builder.append(message);
			
			
			builder.append("]");
			return builder.toString();
		}

}
