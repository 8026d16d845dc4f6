/*
 * Holds one loan-collection row: the fse and ret names and MSISDNs, loan amount, aging in days,
 * collection date and status, plus a selection flag. The row values are Strings with no parsing or
 * validation.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class FseRetLoanCollection {
	/**
	 * Values that read as numbers or dates, such as loanAmt, agingInDays and collectedOn, are
	 * Strings, so callers must parse them and handle blank or malformed text themselves.
	 */
	private String agingInDays, collectedOn, collectionStatus, fseMsisdn, retName, fseName, retMsisdn,
			loanAmt;
	@JsonIgnore
	private boolean isSelect = false;

	public String getAgingInDays() {
		return agingInDays;
	}

	public String getCollectedOn() {
		return collectedOn;
	}

	public String getCollectionStatus() {
		return collectionStatus;
	}

	public String getFseMsisdn() {
		return fseMsisdn;
	}

	public String getFseName() {
		return fseName;
	}

	public String getLoanAmt() {
		return loanAmt;
	}

	public String getRetMsisdn() {
		return retMsisdn;
	}

	public String getRetName() {
		return retName;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setAgingInDays(String agingInDays) {
		this.agingInDays = agingInDays;
	}

	public void setCollectedOn(String collectedOn) {
		this.collectedOn = collectedOn;
	}

	public void setCollectionStatus(String collectionStatus) {
		this.collectionStatus = collectionStatus;
	}

	public void setFseMsisdn(String fseMsisdn) {
		this.fseMsisdn = fseMsisdn;
	}

	public void setFseName(String fseName) {
		this.fseName = fseName;
	}

	public void setLoanAmt(String loanAmt) {
		this.loanAmt = loanAmt;
	}

	public void setRetMsisdn(String retMsisdn) {
		this.retMsisdn = retMsisdn;
	}

	public void setRetName(String retName) {
		this.retName = retName;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
