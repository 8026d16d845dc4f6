/*
 * One named category of the goal tree, holding the KPISubCats groups beneath it; both fields are
 * stored and returned as given.
 */
package com.lantalio.airtel.sfa.goal.model;

import java.util.List;

public class GoalCategory {
    private String name;
    /**
     * May be null until set; nothing here makes an empty list.
     */
    private List<KPISubCats> kpiSubCats;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<KPISubCats> getKpiSubCats() {
        return kpiSubCats;
    }

    public void setKpiSubCats(List<KPISubCats> kpiSubCats) {
        this.kpiSubCats = kpiSubCats;
    }
}
