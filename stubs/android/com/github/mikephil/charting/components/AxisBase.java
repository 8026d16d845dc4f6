// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), not the real library: only what
// this app calls. Settings shared by the x and y axes; BarChart reads them when it draws.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {

    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private float granularity = 1f;
    private IAxisValueFormatter valueFormatter;
    private boolean customAxisMin = false;
    private float axisMinimum = 0f;
    private int labelCount = 6;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /**
     * Smallest step between two labels.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * Gives null until a formatter is set, unlike MPAndroidChart, whose getter supplies a default
     * formatter when none is set.
     */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinValue(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /**
     * Stores any count as given, unlike MPAndroidChart, which clamps it to between 2 and 25.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
