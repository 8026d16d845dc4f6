/*
 * Holds one salesman record with device details and amount values, read from JSON where unknown
 * keys are skipped. Identity rests on salesmanMsisdn alone, since equals and hashCode both use
 * only that field. deviceFlag is derived from deviceEnabled in the five-argument constructor and
 * in setDeviceEnabled, but the two accept different text. setDeviceFlag can later set the flag
 * apart from deviceEnabled, and when both arrive in the same JSON, whichever setter runs last
 * decides the flag.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LapuDistFseModel {

    private String salesmanMsisdn;
    private String salesmanName;
    private String deviceEnabled;
    private boolean deviceFlag;
    private String deviceId;
    private String mobileModel;
    private String totalLapuAmount;
    private String distrCode;
    private String totalAMAmount;
    private String totalAmount;
    private String lastNullDate;
    /**
     * The only date-typed field; lastNullDate and all the amounts are plain strings stored as
     * received, so any numeric or date use needs parsing by the caller.
     */
    private Date moddate;
    private String inputBalance;
    /**
     * The field name starts with a capital letter, but the getter and setter make the JSON
     * property last7DaysValue.
     */
    private String Last7DaysValue;
    private Double transTotal;
    /**
     * Starts false and changes only through setTextChangeFlag; nothing else in this class reads or
     * writes it.
     */
    private boolean textChangeFlag;

    public LapuDistFseModel() {
    }

    /**
     * Leaves the amounts, distrCode, moddate and the other fields null, with textChangeFlag false.
     * deviceFlag is true only when deviceEnabled is exactly "Y", so null, "y" or "true" all give
     * false.
     */
    public LapuDistFseModel(String salesmanMsisdn, String salesmanName, String deviceEnabled, String deviceId, String mobileModel) {
        this.salesmanMsisdn = salesmanMsisdn;
        this.salesmanName = salesmanName;
        this.deviceEnabled = deviceEnabled;
        this.deviceFlag = deviceEnabled != null && deviceEnabled.equals("Y");
        this.deviceId = deviceId;
        this.mobileModel = mobileModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LapuDistFseModel that = (LapuDistFseModel) o;

        // Null-safe comparison where two null msisdns count as equal. For example, records with
        // msisdn "x" but different names are equal.
        return !(salesmanMsisdn != null ? !salesmanMsisdn.equals(that.salesmanMsisdn) : that.salesmanMsisdn != null);
    }

    public String getDeviceEnabled() {
        return deviceEnabled;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDistrCode() {
        return distrCode;
    }

    public String getInputBalance() {
        return inputBalance;
    }

    public String getLast7DaysValue() {
        return Last7DaysValue;
    }

    public String getLastNullDate() {
        return lastNullDate;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public Date getModdate() {
        return moddate;
    }

    public String getSalesmanMsisdn() {
        return salesmanMsisdn;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public String getTotalAMAmount() {
        return totalAMAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalLapuAmount() {
        return totalLapuAmount;
    }

    public Double getTransTotal() {
        return transTotal;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null msisdn hashes to 0, and equal msisdns give equal hashes.
        return salesmanMsisdn != null ? salesmanMsisdn.hashCode() : 0;
    }

    public boolean isDeviceFlag() {
        return deviceFlag;
    }

    public boolean isTextChangeFlag() {
        return textChangeFlag;
    }

    public void setDeviceEnabled(String deviceEnabled) {
        this.deviceEnabled = deviceEnabled;
        // Unlike the constructor, "true" also sets the flag, so setDeviceEnabled("true") gives
        // true while the constructor given "true" gives false. The comparison is case-sensitive,
        // so "y" or "yes" gives false.
        this.deviceFlag = deviceEnabled != null && (deviceEnabled.equals("Y") || deviceEnabled.equals("true"));
    }

    /**
     * Sets only the flag and leaves deviceEnabled holding its old text, so a later
     * setDeviceEnabled call overwrites this value.
     */
    public void setDeviceFlag(boolean deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistrCode(String distrCode) {
        this.distrCode = distrCode;
    }

    public void setInputBalance(String inputBalance) {
        this.inputBalance = inputBalance;
    }

    public void setLast7DaysValue(String last7DaysValue) {
        Last7DaysValue = last7DaysValue;
    }

    public void setLastNullDate(String lastNullDate) {
        this.lastNullDate = lastNullDate;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public void setModdate(Date moddate) {
        this.moddate = moddate;
    }

    public void setSalesmanMsisdn(String salesmanMsisdn) {
        // Changing the msisdn changes equality and hash, so an instance changed this way while
        // held in a hash set or used as a map key can no longer be found there.
        this.salesmanMsisdn = salesmanMsisdn;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public void setTextChangeFlag(boolean textChangeFlag) {
        this.textChangeFlag = textChangeFlag;
    }

    public void setTotalAMAmount(String totalAMAmount) {
        this.totalAMAmount = totalAMAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalLapuAmount(String totalLapuAmount) {
        this.totalLapuAmount = totalLapuAmount;
    }

    public void setTransTotal(Double transTotal) {
        this.transTotal = transTotal;
    }
}
