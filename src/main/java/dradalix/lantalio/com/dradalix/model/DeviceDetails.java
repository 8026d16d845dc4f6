/*
 * Holds five String values that describe a device: number, model, msisdn, os and ram. All are null
 * until set.
 */
package dradalix.lantalio.com.dradalix.model;

import java.io.Serializable;

/**
 * Implements Serializable so instances can be written with Java serialization, and every field is
 * a String. Unlike most of the other models here, it has no Jackson annotation.
 */
public class DeviceDetails implements Serializable {

    private String deviceNo;
    private String device_model;
    private String msisdn;
    private String os;
    private String ram;

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getOs() {
        return os;
    }

    public String getRam() {
        return ram;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }
}
