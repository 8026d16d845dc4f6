/*
 * Report envelope with a message, an Integer result code, a time stamp String and a list of
 * RetDigLoanCollDtls entries held in pendngLoans.
 */
package dradalix.lantalio.com.dradalix.model;

import java.util.List;

public class RetLoanCollectionReportResult {

	 private String message;

	 /**
	  * No default list is created, so pendngLoans stays null until setPendngLoans is called, and
	  * the setter stores the caller's list reference rather than a copy.
	  */
	 private List<RetDigLoanCollDtls> pendngLoans;

	 private Integer result;

	 private String timeStamp;

	public String getMessage() {
		return message;
	}

	public List<RetDigLoanCollDtls> getPendngLoans() {
		return pendngLoans;
	}

	public Integer getResult() {
		return result;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPendngLoans(List<RetDigLoanCollDtls> pendngLoans) {
		this.pendngLoans = pendngLoans;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

}
