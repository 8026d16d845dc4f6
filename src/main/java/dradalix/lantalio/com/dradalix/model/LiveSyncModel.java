/*
 * Bundles per-salesman totals for lapu, prc, suk, order and collection with the msisdn, name and
 * distributor msisdn. Every number is a boxed Double, so each can be null, and unboxing a null one
 * in arithmetic throws NullPointerException. There is no equals or hashCode override, so instances
 * compare by identity.
 */
package dradalix.lantalio.com.dradalix.model;

public class LiveSyncModel {

    private String msisdn;
    private String name;
    private Double lapu;
    private Double prc;
    private Double suk;
    private Double orderVal;
    private Double collVal;
    private String distrMsisdn;

    /**
     * Leaves every field null until the setters run.
     */
    public LiveSyncModel() {
    }

    /**
     * Stores arguments as given with no checks, so nulls pass straight through.
     */
    public LiveSyncModel(String msisdn, String name, Double lapu, Double prc, Double suk, Double orderVal, Double collVal, String distrMsisdn) {
        this.msisdn = msisdn;
        this.name = name;
        this.lapu = lapu;
        this.prc = prc;
        this.suk = suk;
        this.orderVal = orderVal;
        this.collVal = collVal;
        this.distrMsisdn = distrMsisdn;
    }

    public Double getCollVal() {
        return collVal;
    }

    public String getDistrMsisdn() {
        return distrMsisdn;
    }

    public Double getLapu() {
        return lapu;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getName() {
        return name;
    }

    public Double getOrderVal() {
        return orderVal;
    }

    public Double getPrc() {
        return prc;
    }

    public Double getSuk() {
        return suk;
    }

    public void setCollVal(Double collVal) {
        this.collVal = collVal;
    }

    public void setDistrMsisdn(String distrMsisdn) {
        this.distrMsisdn = distrMsisdn;
    }

    public void setLapu(Double lapu) {
        this.lapu = lapu;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderVal(Double orderVal) {
        this.orderVal = orderVal;
    }

    public void setPrc(Double prc) {
        this.prc = prc;
    }

    public void setSuk(Double suk) {
        this.suk = suk;
    }
}
