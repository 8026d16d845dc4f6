/*
 * Holds one product line as bound from JSON, the element type of GrnSyncModel's grnDetails list:
 * product, batch, supplier and unit codes, invoiced quantity, MRP, purchase rate, gross and net
 * amounts, and a Result. Unknown properties are ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GrnProductDetails {
	private String batchCode, prodCode, prodName, supCode, uom;
	/**
	 * Quantity and amounts are boxed, so an absent JSON value stays null; unboxing one into an int
	 * or double throws NullPointerException.
	 */
	private Integer invQty;
	private Double mrp, purchaseRate, grossAmt, netAmt;
	/**
	 * Carries its own Result, separate from any on the enclosing model, and is null unless set.
	 */
	private Result result;

	public String getBatchCode () {
		return batchCode;
	}

	public Double getGrossAmt () {
		return grossAmt;
	}

	public Integer getInvQty () {
		return invQty;
	}

	public Double getMrp () {
		return mrp;
	}

	public Double getNetAmt () {
		return netAmt;
	}

	public String getProdCode () {
		return prodCode;
	}

	public String getProdName () {
		return prodName;
	}

	public Double getPurchaseRate () {
		return purchaseRate;
	}

	public Result getResult () {
		return result;
	}

	public String getSupCode () {
		return supCode;
	}

	public String getUom () {
		return uom;
	}

	public void setBatchCode (String batchCode) {
		this.batchCode = batchCode;
	}

	public void setGrossAmt (Double grossAmt) {
		this.grossAmt = grossAmt;
	}

	public void setInvQty (Integer invQty) {
		this.invQty = invQty;
	}

	public void setMrp (Double mrp) {
		this.mrp = mrp;
	}

	public void setNetAmt (Double netAmt) {
		this.netAmt = netAmt;
	}

	public void setProdCode (String prodCode) {
		this.prodCode = prodCode;
	}

	public void setProdName (String prodName) {
		this.prodName = prodName;
	}

	public void setPurchaseRate (Double purchaseRate) {
		this.purchaseRate = purchaseRate;
	}

	public void setResult (Result result) {
		this.result = result;
	}

	public void setSupCode (String supCode) {
		this.supCode = supCode;
	}

	public void setUom (String uom) {
		this.uom = uom;
	}

}
