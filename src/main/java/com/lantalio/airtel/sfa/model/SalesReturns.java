/*
 * Groups the products returned on one date. The date and the product list are both null until set,
 * and the list reference is stored as given.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SalesReturns implements Serializable {
	private Date returnDt;	
	private List<SalesReturnProducts> returnProductsList;
	
	public Date getReturnDt() {
		return returnDt;
	}
	public List<SalesReturnProducts> getReturnProductsList() {
		return returnProductsList;
	}
	public void setReturnDt(Date returnDt) {
		this.returnDt = returnDt;
	}
	public void setReturnProductsList(List<SalesReturnProducts> returnProductsList) {
		this.returnProductsList = returnProductsList;
	}	
}
