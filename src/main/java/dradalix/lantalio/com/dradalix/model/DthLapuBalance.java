/*
 * Response model for a balance query: an Integer result code, a message, a timeStamp string, a
 * Double childBalance and a list of Product entries.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DthLapuBalance {

    /**
     * Boxed Double, null when absent; unboxing it for arithmetic without a check throws
     * NullPointerException.
     */
    private Double childBalance;
    private String message;
    /**
     * Not initialized, so it is null if the JSON omits the list.
     */
    private List<Product> products;
    private Integer result;
    private String timeStamp;

    public Double getChildBalance() {
        return childBalance;
    }

    public String getMessage() {
        return message;
    }

    public List<Product> getProducts() {
        return products;
    }

    public Integer getResult() {
        return result;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setChildBalance(Double childBalance) {
        this.childBalance = childBalance;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
