// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry reachable here serves.
// The view shown over a tapped point: it inflates the given layout into itself, and the chart
// calls refreshContent with the tapped entry before measuring, laying out and drawing it there.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    // The stand-in marker needs nothing from its chart.
    public void setChartView(LineChart chart) { }

    public void refreshContent(Entry e, Highlight highlight) {
    }
}
