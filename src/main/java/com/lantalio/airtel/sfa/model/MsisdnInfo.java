/*
 * Serializable bean tying an msisdn to a device number and a session key, all kept as strings.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class MsisdnInfo implements Serializable{
	private String deviceNo;
	private String msisdn;
	private String sessionKey;
	
	public MsisdnInfo() {
	}
	
	/**
	 * The arguments come in the order msisdn, deviceNo, sessionKey, which differs from the field
	 * order; swapping them still compiles because all three are String.
	 */
	public MsisdnInfo(String msisdn,String deviceNo,String sessionKey) {
		this.msisdn = msisdn;
		this.deviceNo = deviceNo;
		this.sessionKey = sessionKey;
	}
	
	public String getDeviceNo() {
		return deviceNo;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
}
