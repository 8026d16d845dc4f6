/*
 * Holds one tracking record: a transaction type letter, a tracker id, start and end times,
 * distance, coordinates, and SMS start and end times. Each field is set on its own, and nothing
 * here checks that an end time follows its start.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.util.Date;

public class RetailerTracker implements Serializable {
	private Character transType;
	private String trackerId;
	/**
	 * Both times default to the moment the object is built, so a record that is never given times
	 * reports its creation instant for both rather than null. The SMS times have no default and
	 * stay null.
	 */
	private Date startTime = new Date();
	private Date endTime = new Date();
	/**
	 * Distance and coordinates are kept as text with no parsing or units attached.
	 */
	private String distance;
	private String latitude;
	private String longitude;
	private Date smsStartTime;
	private Date smsEndTime;
	
	public String getDistance() {
		return distance;
	}

	public Date getEndTime() {
		return endTime;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public Date getSmsEndTime() {
		return smsEndTime;
	}

	public Date getSmsStartTime() {
		return smsStartTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public String getTrackerId() {
		return trackerId;
	}

	public Character getTransType() {
		return transType;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setSmsEndTime(Date smsEndTime) {
		this.smsEndTime = smsEndTime;
	}

	public void setSmsStartTime(Date smsStartTime) {
		this.smsStartTime = smsStartTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setTrackerId(String trackerId) {
		this.trackerId = trackerId;
	}

	public void setTransType(Character transType) {
		this.transType = transType;
	}
}
