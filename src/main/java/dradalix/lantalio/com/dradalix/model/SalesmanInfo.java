/*
 * Carries a salesman's name and msisdn as a mutable bean that Jackson can deserialize through the
 * no-argument constructor and setters, skipping unknown JSON properties.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * This is POJO for Salesman Information.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SalesmanInfo {
    private String salesmanName;
    private String salesmanMsisdn;

    public SalesmanInfo() {
    }

    /**
     * Name comes first, then msisdn; both are strings, so swapping them still compiles.
     */
    public SalesmanInfo(String salesmanName, String salesmanMsisdn) {
        this.salesmanName = salesmanName;
        this.salesmanMsisdn = salesmanMsisdn;
    }

    public String getSalesmanMsisdn() {
        return salesmanMsisdn;
    }

    public void setSalesmanMsisdn(String salesmanMsisdn) {
        this.salesmanMsisdn = salesmanMsisdn;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }
}
