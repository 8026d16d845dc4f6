/*
 * A transfer reply holding a status and a message, a GodownTransferProductsList payload and a list
 * of SFAResult entries.
 */
package dradalix.lantalio.com.dradalix.model;

import com.lantalio.airtel.sfa.model.SFAResult;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SukTransferRsponse {

    private String message;

    private Integer status;

    private GodownTransferProductsList response;

    /**
     * Starts empty, so results can be added through the getter without a null check.
     */
    private List<SFAResult> sfaResults = new ArrayList<>();

    public SukTransferRsponse() {
        // Filling response here means getResponse returns an object rather than null, unless
        // setResponse later stores null.
        response = new GodownTransferProductsList();
    }

    public String getMessage() {
        return message;
    }

    public GodownTransferProductsList getResponse() {
        return response;
    }

    public List<SFAResult> getSfaResults() {
        return sfaResults;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(GodownTransferProductsList response) {
        this.response = response;
    }

    public void setSfaResults(List<SFAResult> sfaResults) {
        this.sfaResults = sfaResults;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
