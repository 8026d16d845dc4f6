/*
 * Bean wrapping a list of LapuDTO objects; the list starts null and is stored exactly as given.
 */
package com.lantalio.airtel.sfa.model;

import java.util.List;

public class LapuDtoList {

	private List<LapuDTO> dtoList;

	public List<LapuDTO> getDtoList() {
		return dtoList;
	}

	public void setDtoList(List<LapuDTO> dtoList) {
		this.dtoList = dtoList;
	}
	
	
}
