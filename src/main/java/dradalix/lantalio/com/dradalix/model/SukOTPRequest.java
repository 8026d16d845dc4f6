/*
 * Bundles a subscriber number and an OTP string with the list of serial-numbered items they apply
 * to.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SukOTPRequest {

    private String msisdn;
    private String otp;
    /**
     * Starts as an empty list; the JSON key must be spelled srialNoList to map here, because
     * Jackson matches it to the getter and setter names.
     */
    private List<ProdSukSerialList> srialNoList = new ArrayList<>();

    public SukOTPRequest() {
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getOtp() {
        return otp;
    }

    public List<ProdSukSerialList> getSrialNoList() {
        return srialNoList;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setSrialNoList(List<ProdSukSerialList> srialNoList) {
        this.srialNoList = srialNoList;
    }
}
