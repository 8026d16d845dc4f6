// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), not the real library: only what
// this app calls. Turns an axis position into the label drawn at it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
