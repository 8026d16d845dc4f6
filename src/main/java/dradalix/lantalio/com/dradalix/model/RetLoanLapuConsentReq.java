/*
 * Consent request combining an msisdn, an OTP token, an OTP value and a list of
 * RetLoanRetailersReq entries, so one request carries several of those entries.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanLapuConsentReq {
    private String msisdn;
    private String otpToken;
    private String otp;
    /**
     * No default list is created, so this field is null when the JSON omits it, and the setter
     * keeps the caller's list reference rather than a copy.
     */
    private List<RetLoanRetailersReq> retailerConsentDetailReqs;

    public String getMsisdn() {
        return msisdn;
    }

    public String getOtp() {
        return otp;
    }

    public String getOtpToken() {
        return otpToken;
    }

    public List<RetLoanRetailersReq> getRetailerConsentDetailReqs() {
        return retailerConsentDetailReqs;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setOtpToken(String otpToken) {
        this.otpToken = otpToken;
    }

    public void setRetailerConsentDetailReqs(List<RetLoanRetailersReq> retailerConsentDetailReqs) {
        this.retailerConsentDetailReqs = retailerConsentDetailReqs;
    }
}
