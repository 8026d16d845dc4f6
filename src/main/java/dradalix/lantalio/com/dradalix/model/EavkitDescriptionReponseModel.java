/*
 * Reply payload that echoes a mobile number and reference transaction id, adds a status code and
 * description, and lists EavkitResponseModel card groups. It sits inside
 * EavkitOutstandingResponse. Each card group in turn holds its own serial entries.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EavkitDescriptionReponseModel {

    private String mobileNo;

    private String refTransactionId;

    /**
     * statusCode is a String, unlike the Integer codes of the transfer response types, so
     * comparisons must use equals.
     */
    private String statusCode;

    private String statusDesc;

    /**
     * Starts empty, so a reply with no card groups still gives an empty list unless the JSON
     * explicitly sets it to null.
     */
    private List<EavkitResponseModel> cardGroupList = new ArrayList<>();

    public EavkitDescriptionReponseModel() {
    }

    public List<EavkitResponseModel> getCardGroupList() {
        return cardGroupList;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRefTransactionId() {
        return refTransactionId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setCardGroupList(List<EavkitResponseModel> cardGroupList) {
        this.cardGroupList = cardGroupList;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setRefTransactionId(String refTransactionId) {
        this.refTransactionId = refTransactionId;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
