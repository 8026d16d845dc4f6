/*
 * One serial-number entry with a status flag, a scanned flag and a click flag, held in the list of
 * SukSerialNoResponse.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SukSerialNoList {

    private String serialNo;

    /**
     * Has no default, so it is null unless set.
     */
    private Boolean status;

    private Boolean scanned = Boolean.FALSE;

    /**
     * Jackson names this property click, from isClick and setClick; because it is primitive, it
     * stays false when the key is absent.
     */
    private boolean isClick = false;

    public SukSerialNoList() {
    }

    public Boolean getScanned() {
        return scanned;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public Boolean getStatus() {
        return status;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setScanned(Boolean scanned) {
        this.scanned = scanned;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
