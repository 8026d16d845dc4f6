/*
 * Holds a list of label strings and a list of KPIS. It is bound from JSON with unknown properties
 * ignored, and it is passed between Android components as a Parcelable.
 */
package dradalix.lantalio.com.dradalix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KPISubCats implements Parcelable {
	private List<String> labels;
	private List<KPIS> kpis;

	public static final Creator<KPISubCats> CREATOR = new Creator<KPISubCats>() {
		@Override
		public KPISubCats createFromParcel (Parcel in) {
			return new KPISubCats(in);
		}

		@Override
		public KPISubCats[] newArray (int size) {
			return new KPISubCats[size];
		}
	};

	public KPISubCats () {

	}

	/**
	 * Reads labels then kpis, the order writeToParcel writes them; a null list that was written
	 * out comes back as null, not empty.
	 */
	protected KPISubCats (Parcel in) {
		labels = in.createStringArrayList();
		kpis = in.createTypedArrayList(KPIS.CREATOR);
	}

	@Override
	public int describeContents () {
		return 0;
	}

	public List<KPIS> getKpis () {
		return kpis;
	}

	public List<String> getLabels () {
		return labels;
	}

	public void setKpis (List<KPIS> kpis) {
		this.kpis = kpis;
	}

	public void setLabels (List<String> labels) {
		this.labels = labels;
	}

	@Override
	public void writeToParcel (Parcel parcel, int i) {
		parcel.writeStringList(labels);
		parcel.writeTypedList(kpis);
	}
}
