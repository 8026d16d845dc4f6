/*
 * Holds retailerno, fseno and datetime as plain Strings with package access; datetime is stored as
 * text and never parsed.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class TerminationVo implements Serializable{
	
	String retailerno;
	String fseno;
	String datetime;

	
	
	public String getDatetime() {
		return datetime;
	}

	public String getFseno() {
		return fseno;
	}

	public String getRetailerno() {
		return retailerno;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setFseno(String fseno) {
		this.fseno = fseno;
	}

	public void setRetailerno(String retailerno) {
		this.retailerno = retailerno;
	}
}
