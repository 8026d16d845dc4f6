/*
 * Serializable bean of three strings, msisdn, oldPin and newPin, each stored and returned as
 * given, with no format, length or null checks in this class.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class ChangePinDTO implements Serializable {
    private String msisdn;
    private String oldPin;
    private String newPin;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getOldPin() {
        return oldPin;
    }

    public void setOldPin(String oldPin) {
        this.oldPin = oldPin;
    }

    public String getNewPin() {
        return newPin;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }
}
