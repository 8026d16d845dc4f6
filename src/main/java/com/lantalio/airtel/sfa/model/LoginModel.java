/*
 * Serializable pair of a device number and a SIM number, built either empty for setter-based
 * filling or in one step through the two-argument constructor.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class LoginModel implements Serializable {
	private String deviceNo;
	private String simNo;

	public LoginModel() {
	}

	public LoginModel(String deviceNo,String simNo) {
		this.deviceNo = deviceNo;
		this.simNo = simNo;
	}
	
	public String getDeviceNo() {
		return deviceNo;
	}

	public String getSimNo() {
		return simNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public void setSimNo(String simNo) {
		this.simNo = simNo;
	}
}
