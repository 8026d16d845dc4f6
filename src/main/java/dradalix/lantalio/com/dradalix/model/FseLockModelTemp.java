/*
 * Carries one device row: device number, MSISDN, salesman name and an enabled marker string, plus
 * a boolean copy of that marker and a selection flag that starts false.
 */
package dradalix.lantalio.com.dradalix.model;

public class FseLockModelTemp {
	private Result result;
	private String deviceNo, msisdn, salesmanName, deviceEnabled;
	private boolean deviceFlag, selected;

	public FseLockModelTemp () {

	}

	public FseLockModelTemp (String deviceNo, String msisdn, String salesmanName, String deviceEnabled) {
		this.deviceNo = deviceNo;
		this.deviceEnabled = deviceEnabled;
		this.msisdn = msisdn;
		this.salesmanName = salesmanName;
		// deviceFlag is true only for exactly "Y", case-sensitive, so null, "y" or "N" all give
		// false; later calls to setDeviceEnabled do not refresh it, so the two can diverge.
		this.deviceFlag = deviceEnabled != null && deviceEnabled.equals("Y") ? true : false;
	}

	public String getDeviceEnabled () {
		return deviceEnabled;
	}

	public String getDeviceNo () {
		return deviceNo;
	}

	public String getMsisdn () {
		return msisdn;
	}

	public Result getResult () {
		return result;
	}

	public String getSalesmanName () {
		return salesmanName;
	}

	public boolean isDeviceFlag () {
		return deviceFlag;
	}

	public boolean isSelected () {
		return selected;
	}

	public void setDeviceEnabled (String deviceEnabled) {
		this.deviceEnabled = deviceEnabled;
	}

	public void setDeviceFlag (boolean deviceFlag) {
		this.deviceFlag = deviceFlag;
	}

	public void setDeviceNo (String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public void setMsisdn (String msisdn) {
		this.msisdn = msisdn;
	}

	public void setResult (Result result) {
		this.result = result;
	}

	public void setSalesmanName (String salesmanName) {
		this.salesmanName = salesmanName;
	}

	public void setSelected (boolean selected) {
		this.selected = selected;
	}
}
