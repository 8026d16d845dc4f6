/*
 * Plain holder pairing a salesman msisdn and name with an optional sync time. It has no equals or
 * hashCode override, so two instances with the same values compare equal only when they are the
 * same object.
 */
package dradalix.lantalio.com.dradalix.model;

import java.util.Date;

public class LapuFseModel {
    private String salesmanMsisdn, salesmanName;
    private Date syncTime;

    /*
        Default constructor
         */
    public LapuFseModel() {
    }

    /*
    Parameterized constructor
     */
    public LapuFseModel(String salesmanMsisdn, String salesmanName) {
        // syncTime stays null with this constructor.
        this.salesmanMsisdn = salesmanMsisdn;
        this.salesmanName = salesmanName;
    }

    public LapuFseModel(String salesmanMsisdn, String salesmanName, Date syncTime) {
        this.salesmanMsisdn = salesmanMsisdn;
        this.salesmanName = salesmanName;
        this.syncTime = syncTime;
    }

    /*
        Getter methods
         */
    public String getSalesmanMsisdn() {
        return salesmanMsisdn;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    /**
     * Returns the stored Date itself, so a caller who changes it changes this object's value too.
     */
    public Date getSyncTime() {
        return syncTime;
    }

    /*
        Setter methods
         */
    public void setSalesmanMsisdn(String salesmanMsisdn) {
        this.salesmanMsisdn = salesmanMsisdn;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public void setSyncTime(Date syncTime) {
        this.syncTime = syncTime;
    }
}
