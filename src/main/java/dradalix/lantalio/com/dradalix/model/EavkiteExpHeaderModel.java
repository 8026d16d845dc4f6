/*
 * Groups EavkitSerialsModel entries under a header that carries an amount and a count, with
 * unknown JSON properties ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EavkiteExpHeaderModel {

    private String amount;
    /**
     * count is a String and is not derived from serialNumbers, so it can differ from
     * serialNumbers.size(). Converting it with Integer.parseInt throws NumberFormatException on
     * non-numeric text.
     */
    private String count;

    private List<EavkitSerialsModel> serialNumbers = new ArrayList<>();

    public EavkiteExpHeaderModel() {
    }

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public List<EavkitSerialsModel> getSerialNumbers() {
        return serialNumbers;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setSerialNumbers(List<EavkitSerialsModel> serialNumbers) {
        this.serialNumbers = serialNumbers;
    }
}
