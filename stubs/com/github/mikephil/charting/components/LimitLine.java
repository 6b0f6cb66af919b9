// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry reachable here serves.
// A horizontal reference line at a y value, with a label. The stand-in chart draws it, when
// enabled, in its line colour with the label above (RIGHT_TOP) or below (RIGHT_BOTTOM) it.
// Width, dashes and text size are accepted and ignored.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine {

    public enum LimitLabelPosition {
        RIGHT_TOP, RIGHT_BOTTOM
    }

    private final float limit;
    private final String label;
    private boolean enabled = true;
    private int lineColor = Color.RED;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setLineWidth(float width) { }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) { }

    public void setTextSize(float size) { }
}
