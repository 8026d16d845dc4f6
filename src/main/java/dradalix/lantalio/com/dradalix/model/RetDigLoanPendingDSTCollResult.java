/*
 * Wraps a reply holding a message, a numeric result, a timestamp string and a list of pending
 * collection entries.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetDigLoanPendingDSTCollResult {
    private String message;
    private Integer result;
    private String timeStamp;
    /**
     * Starts as an empty list, so getTxns returns non-null on a fresh object or when the JSON
     * omits txns. An explicit JSON null or setTxns(null) still makes it null.
     */
    private List<RetailerCollectionDSTDet> txns = new ArrayList<>();

    public String getMessage() {
        return message;
    }

    public Integer getResult() {
        return result;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public List<RetailerCollectionDSTDet> getTxns() {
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

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setTxns(List<RetailerCollectionDSTDet> txns) {
        this.txns = txns;
    }
}
