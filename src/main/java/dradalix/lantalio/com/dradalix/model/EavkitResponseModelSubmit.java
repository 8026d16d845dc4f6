/*
 * Has the same four fields as EavkitResponseModel, except that serialNumbers is a single String
 * rather than a list of EavkitSerialsModel, and it has no Jackson annotation.
 */
package dradalix.lantalio.com.dradalix.model;

public class EavkitResponseModelSubmit {

    private String amount;
    private String cardGroup;
    private String name;
    /**
     * Holds all serial numbers in one String. How they are joined is up to whoever fills it.
     */
    private String serialNumbers;

    public EavkitResponseModelSubmit() {
    }

    public String getAmount() {
        return amount;
    }

    public String getCardGroup() {
        return cardGroup;
    }

    public String getName() {
        return name;
    }

    public String getSerialNumbers() {
        return serialNumbers;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardGroup(String cardGroup) {
        this.cardGroup = cardGroup;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSerialNumbers(String serialNumbers) {
        this.serialNumbers = serialNumbers;
    }
}
