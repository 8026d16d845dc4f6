/*
 * Request body for a transfer call with amount, circle code, mpin, and credit and debit party
 * lists, the same field for field as LapuRestPullFundRequest. Unknown JSON properties are ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LapuRestTransferRequest {

    /**
     * amount is a String, so callers must parse it before any arithmetic. Nothing here rejects
     * empty or negative values.
     */
    private String amount;
    private String circleCode;
    /**
     * Both party lists use LapuRestDebitPartyModel and have no default, so either may be null.
     */
    private List<LapuRestDebitPartyModel> creditParty;
    private List<LapuRestDebitPartyModel> debitParty;
    private String mpin;

    public String getAmount() {
        return amount;
    }

    public String getCircleCode() {
        return circleCode;
    }

    public List<LapuRestDebitPartyModel> getCreditParty() {
        return creditParty;
    }

    public List<LapuRestDebitPartyModel> getDebitParty() {
        return debitParty;
    }

    public String getMpin() {
        return mpin;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCircleCode(String circleCode) {
        this.circleCode = circleCode;
    }

    public void setCreditParty(List<LapuRestDebitPartyModel> creditParty) {
        this.creditParty = creditParty;
    }

    public void setDebitParty(List<LapuRestDebitPartyModel> debitParty) {
        this.debitParty = debitParty;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }
}
