/*
 * A request body with an app name, a mobile number and a reference transaction id. All are
 * Strings, bound by Jackson with unknown properties ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EavKitRequestModel {

    private String appName;
    private String mobileNo;
    /**
     * A field of the same name appears on EavKitTransferModel and EavkitDescriptionReponseModel;
     * nothing here links the values.
     */
    private String refTransactionId;

    public String getAppName() {
        return appName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRefTransactionId() {
        return refTransactionId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setRefTransactionId(String refTransactionId) {
        this.refTransactionId = refTransactionId;
    }
}
