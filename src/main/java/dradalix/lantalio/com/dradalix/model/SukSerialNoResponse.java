/*
 * A reply carrying a status code, a message and a list of SukSerialNoList entries.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SukSerialNoResponse {

    private String message;

    /**
     * A boxed Integer, so it is null when the key is absent.
     */
    private Integer status;

    /**
     * Starts empty, so a reply without serialNos gives an empty list; each entry keeps its own
     * scanned default of FALSE.
     */
    private List<SukSerialNoList> serialNos = new ArrayList<>();

    public SukSerialNoResponse() {
    }

    public String getMessage() {
        return message;
    }

    public List<SukSerialNoList> getSerialNos() {
        return serialNos;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSerialNos(List<SukSerialNoList> serialNos) {
        this.serialNos = serialNos;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
