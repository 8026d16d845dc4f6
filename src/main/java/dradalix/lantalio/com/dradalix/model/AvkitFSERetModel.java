/*
 * Holds three lists of EavKitFseRetDetails entries. Each list starts empty, so the getters return
 * a list rather than null until a setter passes null in. Jackson skips unknown JSON properties
 * when binding it.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvkitFSERetModel {

    /**
     * The setters below store the caller's list reference as it is, so later changes to that list
     * show through the getters.
     */
    private List<EavKitFseRetDetails> fseList = new ArrayList<>();
    private List<EavKitFseRetDetails> restList = new ArrayList<>();
    private List<EavKitFseRetDetails> ruralDistList = new ArrayList<>();

    public List<EavKitFseRetDetails> getFseList() {
        return fseList;
    }

    public List<EavKitFseRetDetails> getRestList() {
        return restList;
    }

    public List<EavKitFseRetDetails> getRuralDistList() {
        return ruralDistList;
    }

    public void setFseList(List<EavKitFseRetDetails> fseList) {
        this.fseList = fseList;
    }

    public void setRestList(List<EavKitFseRetDetails> restList) {
        this.restList = restList;
    }

    public void setRuralDistList(List<EavKitFseRetDetails> ruralDistList) {
        this.ruralDistList = ruralDistList;
    }
}
