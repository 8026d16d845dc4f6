/*
 * Parcelable KPI entry that Jackson fills from JSON and Android passes between components: a key,
 * name, status and string values. The no-argument constructor and setters serve Jackson, while the
 * Parcel constructor and CREATOR rebuild an object by reading fields back in the order
 * writeToParcel writes them.
 */
package dradalix.lantalio.com.dradalix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * JSON properties the class does not declare are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KPIS implements Parcelable {
	private String key;
	private String name;
	private String status;
	private List<String> values;

	/**
	 * Lets Parcelable readers rebuild KPIS; newArray only sizes the array, leaving every slot
	 * null.
	 */
	public static final Creator<KPIS> CREATOR = new Creator<KPIS>() {
		@Override
		public KPIS createFromParcel (Parcel in) {
			return new KPIS(in);
		}

		@Override
		public KPIS[] newArray (int size) {
			return new KPIS[size];
		}
	};

	/**
	 * Jackson creates the object empty through this and then fills it via the setters.
	 */
	public KPIS () {

	}

	/** Reads the fields in the order writeToParcel writes them. */
	protected KPIS (Parcel in) {
		key = in.readString();
		name = in.readString();
		status = in.readString();
		// createStringArrayList returns null when a null list was written, so a null values
		// survives the round trip as null.
		values = in.createStringArrayList();
	}

	@Override
	public int describeContents () {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	public String getName () {
		return name;
	}

	public String getStatus () {
		return status;
	}

	public List<String> getValues () {
		return values;
	}

	public void setKey (String key) {
		this.key = key;
	}

	public void setName (String name) {
		this.name = name;
	}

	public void setStatus (String status) {
		this.status = status;
	}

	public void setValues (List<String> values) {
		this.values = values;
	}

	@Override
	public void writeToParcel (Parcel parcel, int i) {
		// Order must match the Parcel constructor; a new field has to be written and read at the
		// same point in both.
		parcel.writeString(key);
		parcel.writeString(name);
		parcel.writeString(status);
		parcel.writeStringList(values);
	}
}
