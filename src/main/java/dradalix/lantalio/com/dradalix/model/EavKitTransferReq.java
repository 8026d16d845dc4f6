/*
 * Wraps a list of EavKitTransferModel entries under eavData. The list starts empty, and the setter
 * stores the given reference, which may be null.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EavKitTransferReq {

    private List<EavKitTransferModel> eavData = new ArrayList<>();

    public List<EavKitTransferModel> getEavData() {
        return eavData;
    }

    public void setEavData(List<EavKitTransferModel> eavData) {
        this.eavData = eavData;
    }
}
