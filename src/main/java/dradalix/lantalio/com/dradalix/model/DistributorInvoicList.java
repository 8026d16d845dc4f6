/*
 * Serializable pair of a Result and a LAPUAMInvoice with plain accessors; both fields stay null
 * until their setters run.
 */
package dradalix.lantalio.com.dradalix.model;

import java.io.Serializable;

public class DistributorInvoicList implements Serializable {

    private Result result;
    private LAPUAMInvoice lapuamInvoice;

    public LAPUAMInvoice getLapuamInvoice() {
        return lapuamInvoice;
    }

    public Result getResult() {
        return result;
    }

    public void setLapuamInvoice(LAPUAMInvoice lapuamInvoice) {
        this.lapuamInvoice = lapuamInvoice;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
