/*
 * Consent request with the same msisdn, OTP token, OTP and RetLoanRetailersReq list as
 * RetLoanLapuConsentReq, plus an encryptedMpin String.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanMCASHConsentReq {
    private String msisdn;
    private String otpToken;
    private String otp;
    /**
     * encryptedMpin is stored and returned unchanged; no encryption, decryption or checking
     * happens in this class.
     */
    private String encryptedMpin;
    /**
     * No default list is created, so this field is null when omitted, and the setter keeps the
     * caller's list reference.
     */
    private List<RetLoanRetailersReq> retailerConsentDetailReqs;

    public String getEncryptedMpin() {
        return encryptedMpin;
    }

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

    public void setEncryptedMpin(String encryptedMpin) {
        this.encryptedMpin = encryptedMpin;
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
