// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), not the real library: only what
// this app calls. A vertical axis (left or right of the bars).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
