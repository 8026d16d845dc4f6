/*
 * Wraps a transfer-and-pullback report reply: a message, a numeric result, a timestamp string and
 * the list of TransferAndPullbackReportDet rows, all filled by Jackson with unknown properties
 * ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransferAndPullBackReportRes {

    private String message;

    /**
     * Boxed Integer that stays null when the reply omits it, so unboxing needs a null check first.
     */
    private Integer result;

    private String timeStamp;

    /**
     * Stored and returned by reference, and null rather than empty when absent.
     */
    private List<TransferAndPullbackReportDet> txns;

    public String getMessage() {
        return message;
    }

    public Integer getResult() {
        return result;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public List<TransferAndPullbackReportDet> getTxns() {
        return txns;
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

    public void setTxns(List<TransferAndPullbackReportDet> txns) {
        this.txns = txns;
    }
}
