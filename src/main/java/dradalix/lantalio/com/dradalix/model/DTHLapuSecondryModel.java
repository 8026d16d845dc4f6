/*
 * Response envelope holding a message, an Integer result code, a timeStamp string and a list of
 * FetchDthChildDetails records; Jackson ignores unknown properties.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DTHLapuSecondryModel {
    private String message;
    /**
     * Not initialized, so it is null when the response omits it; check before iterating.
     */
    private List<FetchDthChildDetails> response;
    /**
     * Boxed, so a missing code is null, and comparing it with == against an int unboxes it and
     * throws.
     */
    private Integer result;
    private String timeStamp;

    public String getMessage() {
        return message;
    }

    public List<FetchDthChildDetails> getResponse() {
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

    public void setResponse(List<FetchDthChildDetails> response) {
        this.response = response;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
