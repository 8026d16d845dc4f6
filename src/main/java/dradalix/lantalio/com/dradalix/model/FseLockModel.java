/*
 * Jackson model pairing a salesman's msisdn and name with a deviceNo, a deviceEnabled string, a
 * boolean deviceFlag and a nested Result; unknown properties are ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FseLockModel {

    private String deviceEnabled;
    private String deviceNo;
    private String msisdn;
    private Result result;
    private String salesmanName;
    private boolean deviceFlag;

    /**
     * Jackson uses this constructor; on this path deviceFlag is not derived and stays false unless
     * the JSON or setDeviceFlag sets it.
     */
    public FseLockModel() {
    }

    public FseLockModel(String deviceNo, String msisdn, String salesmanName, String deviceEnabled) {
        this.deviceNo = deviceNo;
        this.msisdn = msisdn;
        this.salesmanName = salesmanName;
        this.deviceEnabled = deviceEnabled;
        // True only for exactly "Y"; "y", "N" and null all give false, and the null check keeps
        // equals from being called on null.
        this.deviceFlag = null != deviceEnabled && deviceEnabled.equals("Y");
    }

    public String getDeviceEnabled() {
        return deviceEnabled;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public Result getResult() {
        return result;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public boolean isDeviceFlag() {
        return deviceFlag;
    }

    /**
     * Does not recompute deviceFlag, so after construction the two fields can disagree until
     * setDeviceFlag is called too.
     */
    public void setDeviceEnabled(String deviceEnabled) {
        this.deviceEnabled = deviceEnabled;
    }

    public void setDeviceFlag(boolean deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }
}
