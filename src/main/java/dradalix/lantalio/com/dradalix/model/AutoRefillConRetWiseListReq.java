/*
 * Jackson-mapped request with two msisdn strings, a list of retailer msisdns and a type; unknown
 * JSON properties are ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoRefillConRetWiseListReq {

	/**
	 * The JSON key is "distributorMisisdn", spelled exactly as here, because Jackson takes it from
	 * the accessor names.
	 */
	private String distributorMisisdn;
	private String fseMsisdn;
	/**
	 * Starts empty rather than null; the getter returns this same list, so callers may add to it
	 * directly.
	 */
	private List<String> retailerMsisdns = new ArrayList<String>();
	private String type;

	public String getDistributorMisisdn() {
		return distributorMisisdn;
	}

	public String getFseMsisdn() {
		return fseMsisdn;
	}

	public List<String> getRetailerMsisdns() {
		return retailerMsisdns;
	}

	public String getType() {
		return type;
	}

	public void setDistributorMisisdn(String distributorMisisdn) {
		this.distributorMisisdn = distributorMisisdn;
	}

	public void setFseMsisdn(String fseMsisdn) {
		this.fseMsisdn = fseMsisdn;
	}

	public void setRetailerMsisdns(List<String> retailerMsisdns) {
		this.retailerMsisdns = retailerMsisdns;
	}

	public void setType(String type) {
		this.type = type;
	}

}
