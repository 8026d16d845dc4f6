// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), not the real library: only what
// this app calls. One chart entry: an x position and a y value.
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
