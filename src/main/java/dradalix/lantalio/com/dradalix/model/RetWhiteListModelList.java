/*
 * Wraps a list of RetWhiteListModel entries with a distributor code, a status and a message
 * decoded from JSON; keys with no matching property are skipped.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetWhiteListModelList {
    private String distrCode;
    private String message;
    private String status;
    /**
     * Defaults to an empty list, so it is non-null until setModelList passes null; the getter
     * hands back this same list.
     */
    private List<RetWhiteListModel> modelList = new ArrayList<>();

    public String getDistrCode() {
        return distrCode;
    }

    public String getMessage() {
        return message;
    }

    public List<RetWhiteListModel> getModelList() {
        return modelList;
    }

    public String getStatus() {
        return status;
    }

    public void setDistrCode(String distrCode) {
        this.distrCode = distrCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModelList(List<RetWhiteListModel> modelList) {
        this.modelList = modelList;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
