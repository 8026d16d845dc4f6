/*
 * Describes one transfer item: amount, card group, credit and debit parties, reference id, sub
 * type and a list of serial numbers. EavKitTransferReq carries a list of these. amount is kept as
 * a String, so no numeric check or arithmetic happens here.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EavKitTransferModel implements Comparable<EavKitTransferModel> {

    private String amount;
    private String appName;
    private String cardGroup;
    private String creditParty;
    private String debitParty;
    private String refTransactionId;
    private String subType;
    /**
     * Starts as an empty list, so getSerialNumbers returns a live list that callers can add to.
     * setSerialNumbers replaces it with the given reference.
     */
    private List<String> serialNumbers = new ArrayList<>();

    public EavKitTransferModel() {
    }

    public String getAmount() {
        return amount;
    }

    public String getAppName() {
        return appName;
    }

    public String getCardGroup() {
        return cardGroup;
    }

    public String getCreditParty() {
        return creditParty;
    }

    public String getDebitParty() {
        return debitParty;
    }

    public String getRefTransactionId() {
        return refTransactionId;
    }

    public List<String> getSerialNumbers() {
        return serialNumbers;
    }

    public String getSubType() {
        return subType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCardGroup(String cardGroup) {
        this.cardGroup = cardGroup;
    }

    public void setCreditParty(String creditParty) {
        this.creditParty = creditParty;
    }

    public void setDebitParty(String debitParty) {
        this.debitParty = debitParty;
    }

    public void setRefTransactionId(String refTransactionId) {
        this.refTransactionId = refTransactionId;
    }

    public void setSerialNumbers(List<String> serialNumbers) {
        this.serialNumbers = serialNumbers;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    @Override
    public String toString() {
        // Shows only the card group, preceded by a newline; for example, a card group of G1 yields
        // a line break followed by Name=G1. All other fields are left out.
        return "\n" + "Name=" + cardGroup;
    }


    @Override
    public int compareTo(EavKitTransferModel eavKitTransferModel) {
        // Returns 0 for every pair, so all instances compare equal, and a stable sort such as
        // Collections.sort keeps the input order.
        return 0;
    }
}
