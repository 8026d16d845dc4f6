/*
 * Jackson model of one agent record with agentMsisdn, agentName, agentType, circleCode, dstCode,
 * depth, olmid, parentMsisdn, status and a modDt date; unknown JSON properties are ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FetchDthChildDetails {

    private String agentMsisdn;
    private String agentName;
    private String agentType;
    private String circleCode;
    /**
     * Depth is text, so comparing values orders them as strings, and "10" sorts before "9"; parse
     * to a number before sorting or doing arithmetic.
     */
    private String depth;
    private String dstCode;
    /**
     * The only non-String field; Jackson's default date handling reads epoch milliseconds or
     * ISO-8601 text, and an unreadable value fails deserialization of the whole record.
     */
    private Date modDt;
    private String olmid;
    private String parentMsisdn;
    /**
     * Free text; no allowed values are checked here.
     */
    private String status;

    public String getAgentMsisdn() {
        return agentMsisdn;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentType() {
        return agentType;
    }

    public String getCircleCode() {
        return circleCode;
    }

    public String getDepth() {
        return depth;
    }

    public String getDstCode() {
        return dstCode;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it changes this record too.
     */
    public Date getModDt() {
        return modDt;
    }

    public String getOlmid() {
        return olmid;
    }

    public String getParentMsisdn() {
        return parentMsisdn;
    }

    public String getStatus() {
        return status;
    }

    public void setAgentMsisdn(String agentMsisdn) {
        this.agentMsisdn = agentMsisdn;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public void setCircleCode(String circleCode) {
        this.circleCode = circleCode;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public void setDstCode(String dstCode) {
        this.dstCode = dstCode;
    }

    public void setModDt(Date modDt) {
        this.modDt = modDt;
    }

    public void setOlmid(String olmid) {
        this.olmid = olmid;
    }

    public void setParentMsisdn(String parentMsisdn) {
        this.parentMsisdn = parentMsisdn;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
