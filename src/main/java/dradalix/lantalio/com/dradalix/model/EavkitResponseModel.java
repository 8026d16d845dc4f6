/*
 * One card group within EavkitDescriptionReponseModel, holding an amount, a card group, a name and
 * the list of EavkitSerialsModel serial entries for it.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EavkitResponseModel {

    /**
     * amount here is a String. Each EavkitSerialsModel has its own amount, and nothing here checks
     * that the two agree or sums them.
     */
    private String amount;
    private String cardGroup;
    private String name;
    /**
     * Starts empty; the setter stores the given reference.
     */
    private List<EavkitSerialsModel> serialNumbers = new ArrayList<>();

    public EavkitResponseModel() {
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

    public List<EavkitSerialsModel> getSerialNumbers() {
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

    public void setSerialNumbers(List<EavkitSerialsModel> serialNumbers) {
        this.serialNumbers = serialNumbers;
    }
}
