/*
 * Batches several kinds of records in one payload: device details, LapuSTKTransfer records,
 * outlets, terminations, transactions and serial-numbered items, along with the values
 * distLastTransDt and fseLastTransDt, a sync time and a version string. Jackson fills it through
 * the setters and skips unknown keys. Only srialNoList has a default; every other list is null
 * when its key is missing, so readers must check each one before iterating.
 */
package dradalix.lantalio.com.dradalix.model;

import com.lantalio.airtel.sfa.model.LapuSTKTransfer;
import com.lantalio.airtel.sfa.model.OutletCreation;
import com.lantalio.airtel.sfa.model.TerminationVo;
import com.lantalio.airtel.sfa.model.TransactionData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionDataListSuk {

    /**
     * The underscore in the name carries through to the accessors, so the JSON key must be
     * device_details.
     */
    private List<DeviceDetails> device_details;

    /**
     * Both last-transaction values are plain strings; no date parsing happens here.
     */
    private String distLastTransDt;

    private String fseLastTransDt;

    private List<LapuSTKTransfer> lapuSTKTransfers;

    private List<OutletCreation> outlets;

    /**
     * Empty by default, unlike the other lists here, so it can be read or added to without a null
     * check.
     */
    private List<ProdSukSerialList> srialNoList = new ArrayList<>();

    /**
     * A mutable Date returned by reference, so changing the returned object changes this payload.
     */
    private Date syncTime;

    private List<TerminationVo> termination;

    private List<TransactionData> transactionList;

    private String versionNo;

    public TransactionDataListSuk() {
    }

    public List<DeviceDetails> getDevice_details() {
        return device_details;
    }

    public String getDistLastTransDt() {
        return distLastTransDt;
    }

    public String getFseLastTransDt() {
        return fseLastTransDt;
    }

    public List<LapuSTKTransfer> getLapuSTKTransfers() {
        return lapuSTKTransfers;
    }

    public List<OutletCreation> getOutlets() {
        return outlets;
    }

    public List<ProdSukSerialList> getSrialNoList() {
        return srialNoList;
    }

    public Date getSyncTime() {
        return syncTime;
    }

    public List<TerminationVo> getTermination() {
        return termination;
    }

    public List<TransactionData> getTransactionList() {
        return transactionList;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setDevice_details(List<DeviceDetails> device_details) {
        this.device_details = device_details;
    }

    public void setDistLastTransDt(String distLastTransDt) {
        this.distLastTransDt = distLastTransDt;
    }

    public void setFseLastTransDt(String fseLastTransDt) {
        this.fseLastTransDt = fseLastTransDt;
    }

    public void setLapuSTKTransfers(List<LapuSTKTransfer> lapuSTKTransfers) {
        this.lapuSTKTransfers = lapuSTKTransfers;
    }

    public void setOutlets(List<OutletCreation> outlets) {
        this.outlets = outlets;
    }

    public void setSrialNoList(List<ProdSukSerialList> srialNoList) {
        this.srialNoList = srialNoList;
    }

    public void setSyncTime(Date syncTime) {
        this.syncTime = syncTime;
    }

    public void setTermination(List<TerminationVo> termination) {
        this.termination = termination;
    }

    public void setTransactionList(List<TransactionData> transactionList) {
        this.transactionList = transactionList;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
