/*
 * Serializable retailer profile: identity and contact data, address and coordinates, channel,
 * group and class names with their codes, dates, an outstanding balance, and links to a Goal and
 * to lists of goal recommendations, MSISDN entries and visibility records. The twenty-argument
 * constructor turns the raw "Y"-style indicators it receives into a display string for navratna
 * and three Boolean flags, and stores the rest as given. The balance, goal and list fields are not
 * set by that constructor and stay null until their setters run.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import com.lantalio.airtel.sfa.goal.model.Goal;

public class Retailer implements Serializable {

	/**
	 * Separate from balanceOS: this BigDecimal is set only through setBalance, while the
	 * constructor fills the Double balanceOS.
	 */
	private BigDecimal balance;
	private Goal goal;
	private List<GoalRecommendation> goalRecommendations;
	private List<RetailerMSISDN> retailerMSISDN;
	private List<Visibility> visibility;
	private String address;
	private Date anniversaryDate;
	private Date birthday;
	private Double balanceOS;
	private String latitude;
	private String longititude;
	/**
	 * The Character fields lapu, prc and suk are not set by the constructor, which turns its
	 * String inputs into the Boolean flags instead; they stay null unless their setters are
	 * called.
	 */
	private Character lapu;
	/**
	 * Starts as false so that a bean built with the no-argument constructor reports false rather
	 * than null; prcFlag and sukFlag work the same way.
	 */
	private Boolean lapuFlag = false;
	private Character prc;
	private Boolean prcFlag = false;
	private Character suk;
	private Boolean sukFlag = false;
	/**
	 * Holds "Yes" or "No" when the constructor builds the bean, but setNavratna stores any string
	 * unchanged.
	 */
	private String navratna;
	private String primaryContactNo;
	private String primaryContactPerson;
	private String retailerCode;
	private String retailerName;
	private String retChannel;
	private String retGroup;
	private String retClass;
	private String retChannelCode;
	private String retGroupCode;
	private String retClassCode;
	
	public Retailer() {
	}

	/**
	 * Parameter order matters: retChannel, retGroup and retClass come before their codes, then
	 * birthday and anniversaryDate, then the indicator strings in the order lapu, prc, suk. Many
	 * neighbouring parameters share a type, so swapped arguments still compile.
	 */
	public Retailer(String retailerCode, String retailerName, String primaryContactPerson, String primaryContactNo,
			String address, String navratna, String retChannel, String retGroup, String retClass,String retChannelCode, String retGroupCode, String retClassCode,Date birthday, Date anniversaryDate,
			String lapu, String prc, String suk,Double balanceOS,String latitude,String longititude) {
		this.retailerCode = retailerCode;
		this.retailerName = retailerName;
		this.primaryContactPerson = primaryContactPerson;
		this.primaryContactNo = primaryContactNo;
		this.address = address;
		// Matches exactly "Y" without regard to case: "y" or "Y" gives "Yes", while null, "N" or
		// "Yes" all give "No". The null check runs first, so equalsIgnoreCase is never called on
		// null.
		this.navratna = (navratna != null && navratna.equalsIgnoreCase("Y")) ? "Yes" : "No";
		this.retChannel = retChannel;
		this.retGroup = retGroup;
		this.retClass = retClass;
		this.birthday = birthday;
		this.anniversaryDate = anniversaryDate;
		// Same rule as navratna but the result is a Boolean: "y" gives true, "YES" gives false
		// because only the single letter matches, and null gives false.
		this.lapuFlag = (lapu != null && lapu.equalsIgnoreCase("Y")) ? true : false;
		this.sukFlag = (suk != null && suk.equalsIgnoreCase("Y")) ? true : false;
		this.prcFlag = (prc != null && prc.equalsIgnoreCase("Y")) ? true : false;
		this.balanceOS = balanceOS;
		// Coordinates are stored as strings, with no parsing or range checks.
		this.latitude = latitude;
		this.longititude = longititude;
		this.retChannelCode = retChannelCode;
		this.retGroupCode = retGroupCode;
		this.retClassCode = retClassCode;
	}

	public String getAddress() {
		return address;
	}

	public Date getAnniversaryDate() {
		return anniversaryDate;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public Double getBalanceOS() {
		return balanceOS;
	}

	public Date getBirthday() {
		return birthday;
	}

	public Goal getGoal() {
		return goal;
	}

	public List<GoalRecommendation> getGoalRecommendations() {
		return goalRecommendations;
	}

	public Character getLapu() {
		return lapu;
	}

	public Boolean getLapuFlag() {
		return lapuFlag;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongititude() {
		return longititude;
	}

	public String getNavratna() {
		return navratna;
	}

	public Character getPrc() {
		return prc;
	}

	public Boolean getPrcFlag() {
		return prcFlag;
	}

	public String getPrimaryContactNo() {
		return primaryContactNo;
	}

	public String getPrimaryContactPerson() {
		return primaryContactPerson;
	}

	public String getRetChannel() {
		return retChannel;
	}

	public String getRetChannelCode() {
		return retChannelCode;
	}

	public String getRetClass() {
		return retClass;
	}

	public String getRetClassCode() {
		return retClassCode;
	}

	public String getRetGroup() {
		return retGroup;
	}

	public String getRetGroupCode() {
		return retGroupCode;
	}

	public String getRetailerCode() {
		return retailerCode;
	}

	public List<RetailerMSISDN> getRetailerMSISDN() {
		return retailerMSISDN;
	}

	public String getRetailerName() {
		return retailerName;
	}

	public Character getSuk() {
		return suk;
	}

	public Boolean getSukFlag() {
		return sukFlag;
	}

	public List<Visibility> getVisibility() {
		return visibility;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAnniversaryDate(Date anniversaryDate) {
		this.anniversaryDate = anniversaryDate;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public void setBalanceOS(Double balanceOS) {
		this.balanceOS = balanceOS;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setGoal(Goal goal) {
		this.goal = goal;
	}

	public void setGoalRecommendations(List<GoalRecommendation> goalRecommendations) {
		this.goalRecommendations = goalRecommendations;
	}

	public void setLapu(Character lapu) {
		this.lapu = lapu;
	}

	/**
	 * Accepts null, which replaces the false default; getLapuFlag then returns null, and unboxing
	 * that into a boolean throws NullPointerException.
	 */
	public void setLapuFlag(Boolean lapuFlag) {
		this.lapuFlag = lapuFlag;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongititude(String longititude) {
		this.longititude = longititude;
	}

	public void setNavratna(String navratna) {
		this.navratna = navratna;
	}

	public void setPrc(Character prc) {
		this.prc = prc;
	}

	public void setPrcFlag(Boolean prcFlag) {
		this.prcFlag = prcFlag;
	}

	public void setPrimaryContactNo(String primaryContactNo) {
		this.primaryContactNo = primaryContactNo;
	}

	public void setPrimaryContactPerson(String primaryContactPerson) {
		this.primaryContactPerson = primaryContactPerson;
	}

	public void setRetChannel(String retChannel) {
		this.retChannel = retChannel;
	}

	public void setRetChannelCode(String retChannelCode) {
		this.retChannelCode = retChannelCode;
	}

	public void setRetClass(String retClass) {
		this.retClass = retClass;
	}

	public void setRetClassCode(String retClassCode) {
		this.retClassCode = retClassCode;
	}

	public void setRetGroup(String retGroup) {
		this.retGroup = retGroup;
	}

	public void setRetGroupCode(String retGroupCode) {
		this.retGroupCode = retGroupCode;
	}

	public void setRetailerCode(String retailerCode) {
		this.retailerCode = retailerCode;
	}

	public void setRetailerMSISDN(List<RetailerMSISDN> retailerMSISDN) {
		this.retailerMSISDN = retailerMSISDN;
	}

	public void setRetailerName(String retailerName) {
		this.retailerName = retailerName;
	}

	public void setSuk(Character suk) {
		this.suk = suk;
	}

	public void setSukFlag(Boolean sukFlag) {
		this.sukFlag = sukFlag;
	}

	public void setVisibility(List<Visibility> visibility) {
		this.visibility = visibility;
	}
}
