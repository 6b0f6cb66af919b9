// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry reachable here serves.
// What an axis keeps for the stand-in chart: its limit lines, its value formatter and its
// minimum and maximum (Float.NaN until set, then the chart fits the data instead). The styling
// setters the app calls are accepted and ignored.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase {

    private final List<LimitLine> limitLines = new ArrayList<LimitLine>();
    private IAxisValueFormatter valueFormatter;
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setEnabled(boolean enabled) { }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { }

    public void setGranularityEnabled(boolean enabled) { }

    public void setDrawLimitLinesBehindData(boolean behind) { }
}
