/*
 * OTP reply holding otpToken, otpCode and pendingAttempts, all as Strings, with unknown JSON
 * properties ignored on read.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanLapuOtpResult {
    private String otpToken;
    private String otpCode;
    /**
     * pendingAttempts is text rather than a number, so comparing it as a count needs parsing, and
     * a missing value stays null.
     */
    private String pendingAttempts;

    public String getOtpCode() {
        return otpCode;
    }

    public String getOtpToken() {
        return otpToken;
    }

    public String getPendingAttempts() {
        return pendingAttempts;
    }

    public void setOtpCode(String otpCode) {
        this.otpCode = otpCode;
    }

    public void setOtpToken(String otpToken) {
        this.otpToken = otpToken;
    }

    public void setPendingAttempts(String pendingAttempts) {
        this.pendingAttempts = pendingAttempts;
    }
}
