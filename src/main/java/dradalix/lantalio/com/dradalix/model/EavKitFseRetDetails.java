/*
 * One entry in the lists of AvkitFSERetModel, holding a user's msisdn, code and name as Strings.
 * Unknown JSON properties are ignored on binding.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EavKitFseRetDetails {

    /**
     * All three fields default to null, and nothing checks their format or presence.
     */
    private String msisdn;
    private String userCode;
    private String userName;

    public String getMsisdn() {
        return msisdn;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
