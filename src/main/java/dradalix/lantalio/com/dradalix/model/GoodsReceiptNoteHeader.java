/*
 * Carries one goods-receipt-note header line (reference numbers, company, supplier, product, batch
 * and unit codes, quantity, prices, amounts and invoice date) and lets Android pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair: the
 * constructor must read exactly the sequence writeToParcel writes, and CREATOR is how the platform
 * reaches that constructor. The boxed numbers and the Date are nullable, so each is written behind
 * a one-byte presence marker. Unknown JSON properties are ignored, and the no-argument constructor
 * leaves every field null.
 */
package dradalix.lantalio.com.dradalix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsReceiptNoteHeader implements Parcelable {
	private String grnRefNo, cmpCode, cmpName, supCode, supName, companyInvoiceNo, prodCode, prodName, batchCode, uom,
			userCode, distrCode, dcNo;
	private Date invoiceDate;
	private Integer invQty;
	private Double mrp, purchaseRate, totalGrossAmt, netAmt;

	/**
	 * The platform looks up this public static CREATOR by name when unparceling; newArray only
	 * allocates a null-filled array of the given size.
	 */
	public static final Creator<GoodsReceiptNoteHeader> CREATOR = new Creator<GoodsReceiptNoteHeader>() {
		@Override
		public GoodsReceiptNoteHeader createFromParcel (Parcel in) {
			return new GoodsReceiptNoteHeader(in);
		}

		@Override
		public GoodsReceiptNoteHeader[] newArray (int size) {
			return new GoodsReceiptNoteHeader[size];
		}
	};

	/**
	 * Leaves every field null, so the object is filled field by field through the setters.
	 */
	public GoodsReceiptNoteHeader () {

	}

	/**
	 * The read order must match writeToParcel field for field: ten strings, then five nullable
	 * numbers, then userCode, distrCode, dcNo and a nullable invoiceDate. Adding, removing or
	 * reordering a field on one side only shifts every later read.
	 */
	protected GoodsReceiptNoteHeader (Parcel in) {
		grnRefNo = in.readString();
		cmpCode = in.readString();
		cmpName = in.readString();
		supCode = in.readString();
		supName = in.readString();
		companyInvoiceNo = in.readString();
		prodCode = in.readString();
		prodName = in.readString();
		batchCode = in.readString();
		uom = in.readString();
		// A 0 marker means the writer saw null and wrote no int, so the int read must be skipped;
		// reading it anyway would consume the next field's bytes.
		if (in.readByte() == 0) {
			invQty = null;
		} else {
			invQty = in.readInt();
		}
		if (in.readByte() == 0) {
			mrp = null;
		} else {
			mrp = in.readDouble();
		}
		if (in.readByte() == 0) {
			purchaseRate = null;
		} else {
			purchaseRate = in.readDouble();
		}
		if (in.readByte() == 0) {
			totalGrossAmt = null;
		} else {
			totalGrossAmt = in.readDouble();
		}
		if (in.readByte() == 0) {
			netAmt = null;
		} else {
			netAmt = in.readDouble();
		}
		userCode = in.readString();
		distrCode = in.readString();
		dcNo = in.readString();
		if (in.readByte() == 0) {
			invoiceDate = null;
		} else {
			// The long is milliseconds since the epoch from getTime, so the restored Date is the
			// same instant regardless of time zone.
			invoiceDate = new Date(in.readLong());
		}
	}

	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents () {
		return 0;
	}

	public String getBatchCode () {
		return batchCode;
	}

	public String getCmpCode () {
		return cmpCode;
	}

	public String getCmpName () {
		return cmpName;
	}

	public String getCompanyInvoiceNo () {
		return companyInvoiceNo;
	}

	public String getDcNo () {
		return dcNo;
	}

	public String getDistrCode () {
		return distrCode;
	}

	public String getGrnRefNo () {
		return grnRefNo;
	}

	public Integer getInvQty () {
		return invQty;
	}

	public Date getInvoiceDate () {
		return invoiceDate;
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

	public String getSupCode () {
		return supCode;
	}

	public String getSupName () {
		return supName;
	}

	public Double getTotalGrossAmt () {
		return totalGrossAmt;
	}

	public String getUom () {
		return uom;
	}

	public String getUserCode () {
		return userCode;
	}

	public void setBatchCode (String batchCode) {
		this.batchCode = batchCode;
	}

	public void setCmpCode (String cmpCode) {
		this.cmpCode = cmpCode;
	}

	public void setCmpName (String cmpName) {
		this.cmpName = cmpName;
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

	public void setGrnRefNo (String grnRefNo) {
		this.grnRefNo = grnRefNo;
	}

	public void setInvQty (Integer invQty) {
		this.invQty = invQty;
	}

	public void setInvoiceDate (Date invoiceDate) {
		this.invoiceDate = invoiceDate;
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

	public void setSupCode (String supCode) {
		this.supCode = supCode;
	}

	public void setSupName (String supName) {
		this.supName = supName;
	}

	public void setTotalGrossAmt (Double totalGrossAmt) {
		this.totalGrossAmt = totalGrossAmt;
	}

	public void setUom (String uom) {
		this.uom = uom;
	}

	public void setUserCode (String userCode) {
		this.userCode = userCode;
	}

	@Override
	public void writeToParcel (Parcel parcel, int i) {
		parcel.writeString(grnRefNo);
		parcel.writeString(cmpCode);
		parcel.writeString(cmpName);
		parcel.writeString(supCode);
		parcel.writeString(supName);
		parcel.writeString(companyInvoiceNo);
		parcel.writeString(prodCode);
		parcel.writeString(prodName);
		parcel.writeString(batchCode);
		parcel.writeString(uom);
		// Example: invQty 12 writes byte 1 then int 12, while invQty null writes only byte 0.
		// Writing a bare int for null would unbox it and throw NullPointerException.
		if (invQty == null) {
			parcel.writeByte((byte) 0);
		} else {
			parcel.writeByte((byte) 1);
			parcel.writeInt(invQty);
		}
		// Each Double follows the same marker-then-value pattern, so a 0.0 price and a missing
		// price stay distinct after the round trip.
		if (mrp == null) {
			parcel.writeByte((byte) 0);
		} else {
			parcel.writeByte((byte) 1);
			parcel.writeDouble(mrp);
		}
		if (purchaseRate == null) {
			parcel.writeByte((byte) 0);
		} else {
			parcel.writeByte((byte) 1);
			parcel.writeDouble(purchaseRate);
		}
		if (totalGrossAmt == null) {
			parcel.writeByte((byte) 0);
		} else {
			parcel.writeByte((byte) 1);
			parcel.writeDouble(totalGrossAmt);
		}
		if (netAmt == null) {
			parcel.writeByte((byte) 0);
		} else {
			parcel.writeByte((byte) 1);
			parcel.writeDouble(netAmt);
		}
		parcel.writeString(userCode);
		parcel.writeString(distrCode);
		parcel.writeString(dcNo);
		// The date goes last, as a marker plus epoch milliseconds.
		if (invoiceDate == null) {
			parcel.writeByte((byte) 0);
		} else {
			parcel.writeByte((byte) 1);
			parcel.writeLong(invoiceDate.getTime());
		}
	}
}
