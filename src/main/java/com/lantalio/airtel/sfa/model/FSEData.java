/*
 * Serializable bean that can carry a list of key/value Config entries and a Goal tree; either one
 * stays null when the reply does not set it.
 */
package com.lantalio.airtel.sfa.model;

import com.lantalio.airtel.sfa.goal.model.Goal;

import java.io.Serializable;
import java.util.List;

/** Reply of the config download (configList) and of the goal KPI call (goal). */
public class FSEData implements Serializable {
    /**
     * Entries keep the order given and duplicate keys are not merged here, so a lookup by key
     * picks whichever match it meets.
     */
    private List<Config> configList;
    private Goal goal;

    public List<Config> getConfigList() {
        return configList;
    }

    public void setConfigList(List<Config> configList) {
        this.configList = configList;
    }

    public Goal getGoal() {
        return goal;
    }

    public void setGoal(Goal goal) {
        this.goal = goal;
    }

    /** One server config entry. */
    public static class Config implements Serializable {
        /**
         * Key and value are free strings; the value is not parsed or converted in this class.
         */
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
