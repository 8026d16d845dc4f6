/*
 * Carries one retailer's profile: code, name, contact, address, channel, group and class with
 * their codes, birthday and anniversary, status flags, outstanding and current balance,
 * coordinates, and attached goal, visibility, goal recommendation and MSISDN lists. The long
 * constructor takes raw values in a fixed order and turns the Y-style strings into display text
 * and Boolean flags. The goal, balance, lists and Character flags are not constructor arguments,
 * so they stay null until their setters run. Every other member only stores or returns a field.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import com.lantalio.airtel.sfa.goal.model.Goal;

public class RetailerDTO implements Serializable {
	private String retailerCode;
	private String retailerName;
	private String primaryContactPerson;
	private String primaryContactNo;
	private String address;
	/**
	 * Display text, not the raw flag: the long constructor stores "Yes" or "No", while setNavratna
	 * stores any string unchanged.
	 */
	private String navratna;
	private String retChannel;
	private String retGroup;
	private String retClass;
	private Date birthday;
	private Date anniversaryDate;
	/**
	 * The Character forms are separate from the Boolean flags beside them. The long constructor
	 * never sets them, so they stay null unless setLapu, setPrc or setSuk runs, and setting one
	 * form does not change the other.
	 */
	private Character lapu;
	/**
	 * Starts false, so an object from the no-argument constructor reads false, not null, until
	 * set.
	 */
	private Boolean lapuFlag=false;
	private Character prc;
	private Boolean prcFlag=false;
	private Character suk;
	private Boolean sukFlag=false;
	/**
	 * Filled by the long constructor; the BigDecimal balance below is a separate value that only
	 * setBalance fills.
	 */
	private Double balanceOS;
	private Goal goal;
	private BigDecimal balance;
	/**
	 * Coordinates stay as the strings given, with no parsing or range check.
	 */
	private String latitude;
	private String  longititude;
	private List<Visibility> visibility;
	private List<GoalRecommendation> goalRecommendations;
	private List<RetailerMSISDN> retailerMSISDN;
	private String retChannelCode;
	private String retGroupCode;
	private String retClassCode;
	
	public RetailerDTO() {
	}
	
	/**
	 * Arguments are positional and mostly Strings, so callers must follow this exact order: the
	 * channel, group and class names come before their three codes, and latitude comes before
	 * longitude. A swap still compiles but fills the wrong fields.
	 */
	public RetailerDTO(String retCode, String retName,
			String primaryCPName, String primaryMobile, String address,
			String isNavratna, String retChannel, String retGroup,
			String retClass, String retChannelcode, String retGroupCode,
			String retClassCode,
			Date birthday, Date anniversaryDate, String lapuFlag,
			String prcFlag, String sukFlag, Double balanceOS, String lat,
			String Long) {
		this.retailerCode=retCode;
		this.retailerName=retName;
		this.primaryContactPerson =primaryCPName;
		this.primaryContactNo=primaryMobile;
		this.address=address;
		
		// Case-insensitive match on "Y": "Y" or "y" give "Yes", while null, "N" or other text give
		// "No". The null check runs first so a missing value cannot throw.
		if(isNavratna!=null && isNavratna.equalsIgnoreCase("Y"))
			this.navratna="Yes";
		else
			this.navratna="No";
		
		this.retChannel=retChannel;
		this.retGroup=retGroup;
		this.retClass=retClass;
		this.birthday=birthday;
		this.anniversaryDate=anniversaryDate;
		// The three flags follow the same rule, so none is null after this constructor; for
		// example lapuFlag "y", sukFlag null and prcFlag "N" give true, false and false.
		this.lapuFlag = (lapuFlag != null && lapuFlag.equalsIgnoreCase("Y"))?true:false;
		this.sukFlag = (sukFlag != null && sukFlag.equalsIgnoreCase("Y"))?true:false;
		this.prcFlag = (prcFlag != null && prcFlag.equalsIgnoreCase("Y"))?true:false;
		this.balanceOS=balanceOS;
		this.latitude=lat;
		this.longititude=Long;
		this.retChannelCode = retChannelcode;
		this.retGroupCode = retGroupCode;
		this.retClassCode = retClassCode;
	}

	
	public String getAddress() {
		return address;
	}
	/**
	 * 
	 * @return anniversary date.
	 */
	public Date getAnniversaryDate() {
		return anniversaryDate;
	}
	/**
	 * 
	 * @return balance of the retailer.
	 */
	public BigDecimal getBalance() {
		return balance;
	}
	/**
	 * 
	 * @return Retailer Balane outstanding.
	 */
	public Double getBalanceOS() {
		return balanceOS;
	}
	/**
	 * 
	 * @return birthday date.
	 */
	public Date getBirthday() {
		return birthday;
	}
	/**
	 * 
	 * @return Goal of the retailer.
	 */
	public Goal getGoal() {
		return goal;
	}
	public List<GoalRecommendation> getGoalRecommendations() {
		return goalRecommendations;
	}
	/**
	 * 
	 * @return flag "Y" if the retailer is LAPU, "N" otherwise.
	 */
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
	/**
	 * 
	 * @return flag "Y" if the retailer is PRC, "N" otherwise.
	 */
	public Character getPrc() {
		return prc;
	}
	public Boolean getPrcFlag() {
		return prcFlag;
	}
	/**
	 * 
	 * @return primary contact number of this retailer.
	 */
	public String getPrimaryContactNo() {
		return primaryContactNo;
	}
	/**
	 * 
	 * @return primary contact person of this retailer.
	 */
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
	/**
	 * 
	 * @return Name of the Retailer.
	 */
	public String getRetailerName() {
		return retailerName;
	}
	/**
	 * 
	 * @return flag "Y" if the retailer is SUK, "N" otherwise.
	 */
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
	/**
	 * Writes balanceOS even though the parameter is named balance; the BigDecimal balance changes
	 * only through setBalance.
	 */
	public void setBalanceOS(Double balance) {
		this.balanceOS = balance;
	}
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	public void setGoal(Goal goal) {
		this.goal = goal;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, as do the other list setters, so later
	 * changes to that list show through this object.
	 */
	public void setGoalRecommendations(List<GoalRecommendation> goalRecommendations) {
		this.goalRecommendations = goalRecommendations;
	}
	public void setLapu(Character lapu) {
		this.lapu = lapu;
	}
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
