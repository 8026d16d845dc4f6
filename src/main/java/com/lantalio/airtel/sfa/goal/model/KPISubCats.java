/*
 * Holds a list of label strings next to a list of KPIS entries; both lists are stored and returned
 * as given, with no checks between them.
 */
package com.lantalio.airtel.sfa.goal.model;

import java.util.List;

public class KPISubCats {
    private List<String> labels;
    private List<KPIS> kpis;

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public List<KPIS> getKpis() {
        return kpis;
    }

    public void setKpis(List<KPIS> kpis) {
        this.kpis = kpis;
    }
}
