/*
 * Bundles the header values of a GRN (grnRefNo, dcNo, supCode, companyInvoiceNo, distrCode,
 * userCode, invoice date and two totals) with its GrnProductDetails lines in grnDetails. Unknown
 * JSON properties are ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GrnSyncModel {
	private String grnRefNo, dcNo, supCode, companyInvoiceNo, distrCode, userCode;
	/**
	 * The totals are stored, not computed: nothing here sums grnDetails, so whoever fills the
	 * model must keep totalGrossAmt and totNetAmt in line with the lines' grossAmt and netAmt.
	 */
	private Double totalGrossAmt, totNetAmt;
	private Date invoiceDate;
	/**
	 * Null until set; the setter stores the caller's list reference as given, so later changes to
	 * that list show through this model.
	 */
	private List<GrnProductDetails> grnDetails;

	public String getCompanyInvoiceNo () {
		return companyInvoiceNo;
	}

	public String getDcNo () {
		return dcNo;
	}

	public String getDistrCode () {
		return distrCode;
	}

	public List<GrnProductDetails> getGrnDetails () {
		return grnDetails;
	}

	public String getGrnRefNo () {
		return grnRefNo;
	}

	public Date getInvoiceDate () {
		return invoiceDate;
	}

	public String getSupCode () {
		return supCode;
	}

	public Double getTotNetAmt () {
		return totNetAmt;
	}

	public Double getTotalGrossAmt () {
		return totalGrossAmt;
	}

	public String getUserCode () {
		return userCode;
	}

	public void setCompanyInvoiceNo (String companyInvoiceNo) {
		this.companyInvoiceNo = companyInvoiceNo;
	}

	public void setDcNo (String dcNo) {
		this.dcNo = dcNo;
	}

	public void setDistrCode (String distrCode) {
		this.distrCode = distrCode;
	}

	public void setGrnDetails (List<GrnProductDetails> grnDetails) {
		this.grnDetails = grnDetails;
	}

	public void setGrnRefNo (String grnRefNo) {
		this.grnRefNo = grnRefNo;
	}

	public void setInvoiceDate (Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public void setSupCode (String supCode) {
		this.supCode = supCode;
	}

	public void setTotNetAmt (Double totNetAmt) {
		this.totNetAmt = totNetAmt;
	}

	public void setTotalGrossAmt (Double totalGrossAmt) {
		this.totalGrossAmt = totalGrossAmt;
	}

	public void setUserCode (String userCode) {
		this.userCode = userCode;
	}

}
