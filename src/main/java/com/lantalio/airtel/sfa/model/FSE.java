/*
 * Serializable bean of four string fields, name, circle, contact and zone, each stored and
 * returned unchanged; none is required, so any may be null when not set.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class FSE implements Serializable {
    private String name;
    private String circle;
    /**
     * Kept as text; no number format is enforced here.
     */
    private String contact;
    private String zone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
