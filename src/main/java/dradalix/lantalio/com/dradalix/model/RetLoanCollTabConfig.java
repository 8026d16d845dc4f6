/*
 * Carries three enable settings for apb, dth and lapu, plus a message, result code and timestamp,
 * read from JSON with unknown keys ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanCollTabConfig {
    /**
     * The enable settings are strings, not booleans, so callers compare text. A missing key leaves
     * null, so compare against a literal first to avoid a NullPointerException.
     */
    private String apbEnable;
    private String dthEnable;
    private String lapuEnable;
    private String message;
    /**
     * Null when the reply omits it, so unboxing needs a guard.
     */
    private Integer result;
    private String timeStamp;

    public String getApbEnable() {
        return apbEnable;
    }

    public String getDthEnable() {
        return dthEnable;
    }

    public String getLapuEnable() {
        return lapuEnable;
    }

    public String getMessage() {
        return message;
    }

    public Integer getResult() {
        return result;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setApbEnable(String apbEnable) {
        this.apbEnable = apbEnable;
    }

    public void setDthEnable(String dthEnable) {
        this.dthEnable = dthEnable;
    }

    public void setLapuEnable(String lapuEnable) {
        this.lapuEnable = lapuEnable;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
