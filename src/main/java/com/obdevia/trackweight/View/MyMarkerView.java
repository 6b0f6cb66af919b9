package com.obdevia.trackweight.View;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.obdevia.trackweight.Model.Calc_Formula;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.AppPref;

/**
 * The weight chart's marker. It shows the touched point's weight, which the chart holds in the
 * display unit, followed by that unit.
 */
public class MyMarkerView extends MarkerView {

    TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(Calc_Formula.format(e.getY()) + " " + getContext().getResources().getString(AppPref.isKglb(getContext()) ? R.string.Kg : R.string.lb));
        super.refreshContent(e, highlight);
    }
}
