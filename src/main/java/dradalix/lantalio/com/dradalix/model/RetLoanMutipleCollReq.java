/*
 * Batch wrapper whose only field, request, is a list of RetLoanCollectionReq items, so several
 * collections travel in one body.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetLoanMutipleCollReq {

    /**
     * The list is null until set, and the setter stores the given list itself rather than a copy.
     */
    private List<RetLoanCollectionReq> request;

    public List<RetLoanCollectionReq> getRequest() {
        return request;
    }

    public void setRequest(List<RetLoanCollectionReq> request) {
        this.request = request;
    }
}
