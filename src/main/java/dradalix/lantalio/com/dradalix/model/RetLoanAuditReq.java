/*
 * Request body naming a distributor and a retailer by msisdn. Both are null until set, and no
 * checks are made here.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanAuditReq {
    private String distributorMsisdn;
    private String retailerMsisdn;

    public String getDistributorMsisdn() {
        return distributorMsisdn;
    }

    public String getRetailerMsisdn() {
        return retailerMsisdn;
    }

    public void setDistributorMsisdn(String distributorMsisdn) {
        this.distributorMsisdn = distributorMsisdn;
    }

    public void setRetailerMsisdn(String retailerMsisdn) {
        this.retailerMsisdn = retailerMsisdn;
    }
}
