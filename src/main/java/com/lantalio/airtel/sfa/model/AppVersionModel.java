/*
 * Serializable holder of a single version string, stored and returned unchanged.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class AppVersionModel implements Serializable {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
