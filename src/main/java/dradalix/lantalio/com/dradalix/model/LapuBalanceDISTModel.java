package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LapuBalanceDISTModel {

	/**
	 * This is the Result from com.lantalio.airtel.sfa.model, not the Result in this package, which
	 * is why the name is fully qualified.
	 */
	private com.lantalio.airtel.sfa.model.Result result;
	/**
	 * Held as a string, so parse it before any arithmetic.
	 */
	private String totalDistrAmount;
	/**
	 * The JSON key comes from the accessor names, so it is "lapuDistFseModel". Renaming the getter
	 * or setter changes it.
	 */
	private List<LapuDistFseModel> LapuDistFseModel;

	public List<LapuDistFseModel> getLapuDistFseModel() {
		return LapuDistFseModel;
	}

	public com.lantalio.airtel.sfa.model.Result getResult() {
		return result;
	}

	public String getTotalDistrAmount() {
		return totalDistrAmount;
	}

	public void setLapuDistFseModel(List<LapuDistFseModel> lapuDistFseModel) {
		LapuDistFseModel = lapuDistFseModel;
	}

	public void setResult(com.lantalio.airtel.sfa.model.Result result) {
		this.result = result;
	}

	public void setTotalDistrAmount(String totalDistrAmount) {
		this.totalDistrAmount = totalDistrAmount;
	}
}
