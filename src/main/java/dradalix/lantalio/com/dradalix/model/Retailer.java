/*
 * Mutable bean describing one retailer: codes and names, channel, group and class labels, contact
 * details, location strings, three Double figures, three Boolean flags and two dates. It has no
 * Jackson annotations and no logic beyond getters and setters, so every field, including the boxed
 * numbers and flags, is null until it is set.
 */
package dradalix.lantalio.com.dradalix.model;

import java.util.Date;

public class Retailer {

    /**
     * Location values are stored as strings, so any numeric use needs parsing by the reader. The
     * capitalised names let the setters assign without this, because the parameters transLat and
     * transLon differ only in case.
     */
    private String TransLat;
    private String TransLon;

    /**
     * Boxed Double rather than double, so unset values are null, and arithmetic on a null value
     * unboxes it and throws NullPointerException.
     */
    private Double balanceOS;
    private Double ftd;
    private Double mtd;

    private Integer id;
    private String retailerCode;
    private String retailerName;
    private String SeqNo;
    private String retChannel;
    private String retGroup;
    private String retClass;
    private String navratna;

    private String endTime;
    private String address;
    private String primaryContactPerson;
    private String primaryContactNo;

    /**
     * The same applies to the three flags: testing them with Boolean.TRUE.equals rather than
     * unboxing makes a null read as false.
     */
    private Boolean lapuFlag;
    private Boolean sukFlag;
    private Boolean prcFlag;

    /**
     * java.util.Date is mutable and the getters return the stored object itself, so a caller that
     * changes it changes this Retailer too.
     */
    private Date birthday;
    private Date anniversaryDate;

    /**
     * Explicit no-arg constructor; since there is no other constructor, every field starts null.
     */
    public Retailer() {
    }

    public String getAddress() {
        return address;
    }

    public Date getAnniversaryDate() {
        return anniversaryDate;
    }

    public Double getBalanceOS() {
        return balanceOS;
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getEndTime() {
        return endTime;
    }

    public Double getFtd() {
        return ftd;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getLapuFlag() {
        return lapuFlag;
    }

    public Double getMtd() {
        return mtd;
    }

    public String getNavratna() {
        return navratna;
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

    public String getRetClass() {
        return retClass;
    }

    public String getRetGroup() {
        return retGroup;
    }

    public String getRetailerCode() { return retailerCode;   }

    public String getRetailerName() {
        return retailerName;
    }

    public String getSeqNo() {  return SeqNo;  }

    public Boolean getSukFlag() {
        return sukFlag;
    }

    public String getTransLat() {      return TransLat;    }

    public String getTransLon() {
        return TransLon;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAnniversaryDate(Date anniversaryDate) {
        this.anniversaryDate = anniversaryDate;
    }

    public void setBalanceOS(Double balanceOS) {
        this.balanceOS = balanceOS;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFtd(Double ftd) {
        this.ftd = ftd;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLapuFlag(Boolean lapuFlag) {
        this.lapuFlag = lapuFlag;
    }

    public void setMtd(Double mtd) {
        this.mtd = mtd;
    }

    public void setNavratna(String navratna) {
        this.navratna = navratna;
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

    public void setRetClass(String retClass) {
        this.retClass = retClass;
    }

    public void setRetGroup(String retGroup) {  this.retGroup = retGroup;   }

    public void setRetailerCode(String retailerCode) { this.retailerCode = retailerCode;  }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public void setSeqNo(String seqNo) {
        // SeqNo has a capital S and the parameter is seqNo, so the plain assignment still targets
        // the field.
        SeqNo = seqNo;
    }

    public void setSukFlag(Boolean sukFlag) {
        this.sukFlag = sukFlag;
    }

    public void setTransLat(String transLat) {  TransLat = transLat;  }

    public void setTransLon(String transLon) {
        TransLon = transLon;
    }

}
