/*
 * A request that names one distributor number, says whether the threshold should be revised, and
 * lists the types the update covers.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanAutoUpdateReq {

    private String distributorMsisdn;

    private Boolean reviseThreshold;

    /**
     * Defaults to an empty list, so leaving out type gives [] rather than null, both when reading
     * and when writing JSON.
     */
    private List<String> type = new ArrayList<>();

    public RetLoanAutoUpdateReq() {
    }

    public String getDistributorMsisdn() {
        return distributorMsisdn;
    }

    public Boolean getReviseThreshold() {
        return reviseThreshold;
    }

    public List<String> getType() {
        return type;
    }

    public void setDistributorMsisdn(String distributorMsisdn) {
        this.distributorMsisdn = distributorMsisdn;
    }

    public void setReviseThreshold(Boolean reviseThreshold) {
        this.reviseThreshold = reviseThreshold;
    }

    public void setType(List<String> type) {
        this.type = type;
    }
}
