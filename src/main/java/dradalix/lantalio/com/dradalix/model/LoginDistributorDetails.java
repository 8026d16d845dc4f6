/*
 * Groups a distributor's balance and period figures with a nested Result and an FSE object, read
 * from JSON that may contain extra keys. Every value is a string or a nested object stored as
 * received, with no parsing or checks.
 */
package dradalix.lantalio.com.dradalix.model;

import com.lantalio.airtel.sfa.model.FSE;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginDistributorDetails {
    private String variance;
    private String amBalance;
    private String dthLapuBalance;
    private String lapuBalance;
    /**
     * Ftd, Mtd and Lmtd start with capitals, but their accessors make the JSON properties ftd, mtd
     * and lmtd.
     */
    private String Ftd;
    private String Mtd;
    private String Lmtd;
    /**
     * Nested status block that is null when the input lacks it, so callers check it before reading
     * its code.
     */
    private Result result;
    private FSE fse;

    public String getAmBalance() {
        return amBalance;
    }

    public String getDthLapuBalance() {
        return dthLapuBalance;
    }

    public FSE getFse() {
        return fse;
    }

    public String getFtd() {
        return Ftd;
    }

    public String getLapuBalance() {
        return lapuBalance;
    }

    public String getLmtd() {
        return Lmtd;
    }

    public String getMtd() {
        return Mtd;
    }

    public Result getResult() {
        return result;
    }

    public String getVariance() {
        return variance;
    }

    public void setAmBalance(String amBalance) {
        this.amBalance = amBalance;
    }

    public void setDthLapuBalance(String dthLapuBalance) {
        this.dthLapuBalance = dthLapuBalance;
    }

    public void setFse(FSE fse) {
        this.fse = fse;
    }

    public void setFtd(String ftd) {
        Ftd = ftd;
    }

    public void setLapuBalance(String lapuBalance) {
        this.lapuBalance = lapuBalance;
    }

    public void setLmtd(String lmtd) {
        Lmtd = lmtd;
    }

    public void setMtd(String mtd) {
        Mtd = mtd;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setVariance(String variance) {
        this.variance = variance;
    }
}
