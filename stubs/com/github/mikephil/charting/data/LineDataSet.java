// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry reachable here serves.
// The entries of one line. The styling setters the app calls are accepted and ignored: the
// stand-in chart draws every line plainly.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    private List<Entry> values;

    /**
     * The label is dropped, though MPAndroidChart shows it in the legend. The list is kept, not
     * copied, so later changes to it show on the next draw.
     */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setDrawIcons(boolean enabled) { }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) { }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) { }

    public void setColor(int color) { }

    public void setCircleColor(int color) { }

    public void setLineWidth(float width) { }

    public void setCircleRadius(float radius) { }

    public void setDrawCircleHole(boolean enabled) { }

    public void setValueTextSize(float size) { }

    public void setDrawFilled(boolean filled) { }

    public void setFormLineWidth(float formLineWidth) { }

    public void setFormLineDashEffect(DashPathEffect dashPathEffect) { }

    public void setFormSize(float formSize) { }

    public void setDrawValues(boolean enabled) { }

    public void setFillDrawable(Drawable drawable) { }

    public void setFillColor(int color) { }
}
