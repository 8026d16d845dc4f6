/*
 * Combines a list of SScore entries with one SalesReport; both stay null until their setters are
 * called.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.util.List;

public class SalesmanReport implements Serializable {
	private List<SScore> score;
	private SalesReport salesReport;
	public SalesReport getSalesReport() {
		return salesReport;
	}
	public List<SScore> getScore() {
		return score;
	}
	public void setSalesReport(SalesReport salesReport) {
		this.salesReport = salesReport;
	}
	public void setScore(List<SScore> score) {
		this.score = score;
	}
	
}
