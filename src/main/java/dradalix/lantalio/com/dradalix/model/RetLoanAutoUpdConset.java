/*
 * Holds three consent flags, one each for dth, lapu and mcash, and is carried inside
 * RetLoanAutoUpdateRes.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanAutoUpdConset {

    /**
     * Boxed Booleans give three states: true, false, or null when the reply leaves out the key.
     */
    private Boolean dth;

    private Boolean lapu;

    private Boolean mcash;

    public RetLoanAutoUpdConset() {
    }

    public Boolean getDth() {
        return dth;
    }

    public Boolean getLapu() {
        return lapu;
    }

    public Boolean getMcash() {
        return mcash;
    }

    public void setDth(Boolean dth) {
        this.dth = dth;
    }

    public void setLapu(Boolean lapu) {
        this.lapu = lapu;
    }

    public void setMcash(Boolean mcash) {
        this.mcash = mcash;
    }
}
