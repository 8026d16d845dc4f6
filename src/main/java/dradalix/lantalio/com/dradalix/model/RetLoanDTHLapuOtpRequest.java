/*
 * Request body holding only distributorMsisdn and source as Strings; unknown JSON properties are
 * ignored when it is read, and neither field is checked here.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanDTHLapuOtpRequest {
    private String distributorMsisdn;
    private String source;

    public String getDistributorMsisdn() {
        return distributorMsisdn;
    }

    public String getSource() {
        return source;
    }

    public void setDistributorMsisdn(String distributorMsisdn) {
        this.distributorMsisdn = distributorMsisdn;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
