/*
 * Serializable bean that groups a list of OutletCreation entries under one salesman code. Both
 * fields start null, and the list is stored and returned as given, so the caller and this bean
 * share the same list object.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.util.List;

public class OutletModel implements Serializable {

	private List<OutletCreation> outletCreations;
	private String salesmanCode;
	
	public List<OutletCreation> getOutletCreations() {
		return outletCreations;
	}
	public String getSalesmanCode() {
		return salesmanCode;
	}
	public void setOutletCreations(List<OutletCreation> outletCreations) {
		this.outletCreations = outletCreations;
	}
	public void setSalesmanCode(String salesmanCode) {
		this.salesmanCode = salesmanCode;
	}
	
	

}
