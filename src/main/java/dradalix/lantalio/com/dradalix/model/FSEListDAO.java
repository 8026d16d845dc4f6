/*
 * Mutable row holding fseName, fseMSISDN, balance and amount strings, a selected flag and a
 * one-char status.
 */
package dradalix.lantalio.com.dradalix.model;

public class FSEListDAO {
    private String fseName;
    private String fseMSISDN;
    private String balance;
    /**
     * With isSelected() and setSelected(), bean tools such as Jackson see this as the property
     * "selected", not "isSelected".
     */
    private boolean isSelected;

    /**
     * Starts as 'N'; no other values are defined in this class.
     */
    private char status='N';

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Declared after its accessors, which Java allows; it stays null until setAmount runs.
     */
    private String amount;

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        this.status = status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }



    public String getFseMSISDN() {
        return fseMSISDN;
    }

    public void setFseMSISDN(String fseMSISDN) {
        this.fseMSISDN = fseMSISDN;
    }

    public String getFseName() {
        return fseName;
    }

    public void setFseName(String fseName) {
        this.fseName = fseName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
