/*
 * One KPI entry of the goal tree: a key, a display name, a status and a list of string values,
 * each set and read through plain accessors with no checks or defaults.
 */
package com.lantalio.airtel.sfa.goal.model;

import java.util.List;

public class KPIS {
    private String key;
    private String name;
    private String status;
    /**
     * Values stay strings; nothing here parses them as numbers.
     */
    private List<String> values;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
