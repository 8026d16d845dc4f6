/*
 * Holds one goal category read from JSON: a name, a score kept as a String, a check flag and its
 * KPISubCats list. Unknown JSON properties are ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressLint("ParcelCreator")
public class GoalCategory implements Parcelable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts false; nothing in this class sets it except setCheck.
	 */
	private boolean check;
	/**
	 * Null until set, so callers that iterate it must check for null first.
	 */
	private List<KPISubCats> kpiSubCats;
	private String name;
	private String score;

	@Override
	public int describeContents () {
		return 0;
	}

	public List<KPISubCats> getKpiSubCats () {
		return kpiSubCats;
	}

	public String getName () {
		return name;
	}

	public String getScore () {
		return score;
	}

	public boolean isCheck () {
		return check;
	}

	public void setCheck (boolean check) {
		this.check = check;
	}

	public void setKpiSubCats (List<KPISubCats> kpiSubCats) {
		this.kpiSubCats = kpiSubCats;
	}

	public void setName (String name) {
		this.name = name;
	}

	public void setScore (String score) {
		this.score = score;
	}

	@Override
	public void writeToParcel (Parcel parcel, int flags) {

	}

}
