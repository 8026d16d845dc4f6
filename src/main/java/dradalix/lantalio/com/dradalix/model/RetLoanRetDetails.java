/*
 * Groups the retailer consent records for one distributor msisdn, each held as a
 * RetailerLoanConsents entry, and is decoded from JSON with unknown keys ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanRetDetails {

    private String distributorMsisdn;
    /**
     * Starts as an empty list, so the getter is not null before decoding; the getter returns this
     * same list, so a caller that edits it changes this object.
     */
    private List<RetailerLoanConsents> retailerConsents = new ArrayList<>();

    public String getDistributorMsisdn() {
        return distributorMsisdn;
    }

    public List<RetailerLoanConsents> getRetailerConsents() {
        return retailerConsents;
    }

    public void setDistributorMsisdn(String distributorMsisdn) {
        this.distributorMsisdn = distributorMsisdn;
    }

    public void setRetailerConsents(List<RetailerLoanConsents> retailerConsents) {
        this.retailerConsents = retailerConsents;
    }

}
