/*
 * Serializable code-and-name pair, built either empty for setters or in one step, with the code
 * first and the name second in the two-argument constructor.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class Reasons implements Serializable {
	private String reasonCode;
	private String reasonName;
	
	public Reasons() {
	}
	
	public Reasons(String reasonCode,String reasonName) {
		this.reasonCode=reasonCode;
		this.reasonName=reasonName;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public String getReasonName() {
		return reasonName;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public void setReasonName(String reasonName) {
		this.reasonName = reasonName;
	}


	
}
