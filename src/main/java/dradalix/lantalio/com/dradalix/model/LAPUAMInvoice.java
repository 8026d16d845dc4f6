/*
 * Bundles two lists of DTOs from the imported model package with a Result. It is bound from JSON
 * with unknown properties ignored and is marked Serializable for Java serialization.
 */
package dradalix.lantalio.com.dradalix.model;

import com.lantalio.airtel.sfa.model.AirtelMoneyDTO;
import com.lantalio.airtel.sfa.model.LapuDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LAPUAMInvoice implements Serializable {

	private List<LapuDTO> lapuDTOList;
	private List<AirtelMoneyDTO> airtelMoneyDTOList;
	/**
	 * Resolves to the Result in this package, since only the two DTO classes are imported from the
	 * other model package.
	 */
	private Result result;

	public List<AirtelMoneyDTO> getAirtelMoneyDTOList () {
		return airtelMoneyDTOList;
	}

	public List<LapuDTO> getLapuDTOList () {
		return lapuDTOList;
	}

	public Result getResult () {
		return result;
	}

	public void setAirtelMoneyDTOList (List<AirtelMoneyDTO> airtelMoneyDTOList) {
		this.airtelMoneyDTOList = airtelMoneyDTOList;
	}

	public void setLapuDTOList (List<LapuDTO> lapuDTOList) {
		this.lapuDTOList = lapuDTOList;
	}

	public void setResult (Result result) {
		this.result = result;
	}
}
