/*
 * Result model of a transfer: an Integer result code, a message, a timeStamp string and the
 * balance.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)

public class DthLapuTrfResult {

    /**
     * The balance is a String here, unlike the Double childBalance in DthLapuBalance, so numeric
     * use needs parsing.
     */
    private String balance;
    private String message;
    /**
     * Boxed, so it is null when the response carries no result.
     */
    private Integer result;
    private String timeStamp;

    public String getBalance() {
        return balance;
    }

    public String getMessage() {
        return message;
    }

    public Integer getResult() {
        return result;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
