/*
 * A reply listing pending invoices with a status code and a message; Jackson fills it through the
 * setters and ignores unknown keys.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PendingInvoiceResponse {

    /**
     * Starts empty, so a reply without invList yields an empty list, while an explicit JSON null
     * goes through setInvList and leaves the field null.
     */
    private List<PendingInvoiceList> invList = new ArrayList<>();

    private String message;

    private Integer status;

    public PendingInvoiceResponse() {
    }

    public List<PendingInvoiceList> getInvList() {
        return invList;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setInvList(List<PendingInvoiceList> invList) {
        this.invList = invList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
