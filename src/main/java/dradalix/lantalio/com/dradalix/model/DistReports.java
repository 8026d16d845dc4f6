/*
 * Parcelable variant of the distributor report shape: two lists of DistributorReportsMTD entries,
 * mtd and lmtd, each with its own Double total.
 */
package dradalix.lantalio.com.dradalix.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * SuppressLint here silences Android lint's check for a CREATOR field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressLint("ParcelCreator")
public class DistReports implements Parcelable {

    private List<DistributorReportsMTD> lmtd;
    /**
     * Totals are stored, not computed; nothing here sums the lists, so a total and its list can
     * disagree when set separately.
     */
    private Double lmtdTotal;
    private List<DistributorReportsMTD> mtd;
    private Double mtdTotal;


    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    public List<DistributorReportsMTD> getLmtd() {
        return lmtd;
    }

    public Double getLmtdTotal() {
        return lmtdTotal;
    }

    public List<DistributorReportsMTD> getMtd() {
        return mtd;
    }

    public Double getMtdTotal() {
        return mtdTotal;
    }

    public void setLmtd(List<DistributorReportsMTD> lmtd) {
        this.lmtd = lmtd;
    }

    public void setLmtdTotal(Double lmtdTotal) {
        this.lmtdTotal = lmtdTotal;
    }

    public void setMtd(List<DistributorReportsMTD> mtd) {
        this.mtd = mtd;
    }

    public void setMtdTotal(Double mtdTotal) {
        this.mtdTotal = mtdTotal;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
