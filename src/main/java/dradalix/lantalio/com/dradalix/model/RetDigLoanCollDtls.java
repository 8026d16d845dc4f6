/*
 * Describes one retailer loan and its collection: amount, dates, status strings and the msisdns of
 * retailer, salesman and distributor, read from JSON with unknown keys ignored. Loan and
 * collection dates are Date objects, while modDate stays a string. A selection flag, kept apart
 * from the loan data, starts false on every instance.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetDigLoanCollDtls {
    private String collectedBy;
    /**
     * Jackson parses this into a Date, so its accepted format follows the ObjectMapper's date
     * settings; modDate below gets no such parsing.
     */
    private Date collectionDate;
    private String collectionStatus;
    private String distrMsisdn;
    /**
     * A boxed Double that is null when the key is missing, so totals over many entries need a null
     * check before adding.
     */
    private Double loanAmt;
    private Date loanDate;
    private String loanRefId;
    private String loanStatus;
    private String modDate;
    private String retName;
    private String retailerMsisdn;
    private String salesmanMsisdn;
    private String transcType;

    /**
     * Never set from the loan data in this class; only setSelect changes it. Its accessors
     * isSelect and setSelect name the bean property select, not the field name.
     */
    @JsonIgnore
    private boolean isSelect = false;

    public String getCollectedBy() {
        return collectedBy;
    }

    public Date getCollectionDate() {
        return collectionDate;
    }

    public String getCollectionStatus() {
        return collectionStatus;
    }

    public String getDistrMsisdn() {
        return distrMsisdn;
    }

    public Double getLoanAmt() {
        return loanAmt;
    }

    public Date getLoanDate() {
        return loanDate;
    }

    public String getLoanRefId() {
        return loanRefId;
    }

    public String getLoanStatus() {
        return loanStatus;
    }

    public String getModDate() {
        return modDate;
    }

    public String getRetName() {
        return retName;
    }

    public String getRetailerMsisdn() {
        return retailerMsisdn;
    }

    public String getSalesmanMsisdn() {
        return salesmanMsisdn;
    }

    public String getTranscType() {
        return transcType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCollectedBy(String collectedBy) {
        this.collectedBy = collectedBy;
    }

    public void setCollectionDate(Date collectionDate) {
        this.collectionDate = collectionDate;
    }

    public void setCollectionStatus(String collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public void setDistrMsisdn(String distrMsisdn) {
        this.distrMsisdn = distrMsisdn;
    }

    public void setLoanAmt(Double loanAmt) {
        this.loanAmt = loanAmt;
    }

    public void setLoanDate(Date loanDate) {
        this.loanDate = loanDate;
    }

    public void setLoanRefId(String loanRefId) {
        this.loanRefId = loanRefId;
    }

    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public void setModDate(String modDate) {
        this.modDate = modDate;
    }

    public void setRetName(String retName) {
        this.retName = retName;
    }

    public void setRetailerMsisdn(String retailerMsisdn) {
        this.retailerMsisdn = retailerMsisdn;
    }

    public void setSalesmanMsisdn(String salesmanMsisdn) {
        this.salesmanMsisdn = salesmanMsisdn;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTranscType(String transcType) {
        this.transcType = transcType;
    }
}
