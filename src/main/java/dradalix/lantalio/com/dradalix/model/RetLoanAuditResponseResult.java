/*
 * Reply for an audit lookup holding a message, result code, timestamp and a list of audit entries
 * taken from the response key.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetLoanAuditResponseResult {
    private String message;
    /**
     * Null, not empty, when the JSON lacks response, so check it before looping.
     */
    private List<RetLoanConsAuditList> response;
    /**
     * Boxed, so it is null when the reply omits the code.
     */
    private Integer result;
    private String timeStamp;

    public String getMessage() {
        return message;
    }

    public List<RetLoanConsAuditList> getResponse() {
        return response;
    }

    public Integer getResult() {
        return result;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(List<RetLoanConsAuditList> response) {
        this.response = response;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
