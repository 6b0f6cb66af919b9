// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry reachable here serves.
// A plain line chart: it draws the entries as one line scaled to the left axis (its minimum and
// maximum when set, else the data's), the enabled limit lines of the left axis with their labels,
// and the x labels from the x axis formatter along the top. A tap picks the entry nearest in x and
// the marker is drawn over it. The styling and gesture switches the app sets are accepted and
// ignored, except setTouchEnabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Extends View, unlike MPAndroidChart's charts, which descend from ViewGroup; the right axis,
 * legend and description it hands out are never drawn.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private LineData data;
    private MarkerView marker;
    private Entry highlighted;
    private boolean touchEnabled = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clearValues() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /**
     * Only redraws; MPAndroidChart also recomputes axis ranges and offsets here, which this stub
     * works out afresh on each draw.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Ignored here; in MPAndroidChart this toggles filling the plot area behind the grid.
     */
    public void setDrawGridBackground(boolean enabled) { }

    /**
     * Ignored: this stub never pans, while MPAndroidChart drags the view when enabled.
     */
    public void setDragEnabled(boolean enabled) { }

    /**
     * Ignored: this stub never zooms, while MPAndroidChart scales on gestures when enabled.
     */
    public void setScaleEnabled(boolean enabled) { }

    /**
     * Ignored; in MPAndroidChart it makes a pinch zoom both axes together.
     */
    public void setPinchZoom(boolean enabled) { }

    /**
     * Draws at once here; MPAndroidChart animates the data in along x over the given milliseconds.
     */
    public void animateX(int durationMillis) { }

    // The plot area: x labels take a line along the top.
    private float left() {
        return 8 * density;
    }

    private float right() {
        return getWidth() - 8 * density;
    }

    private float top() {
        return paint.getTextSize() + 12 * density;
    }

    private float bottom() {
        return getHeight() - 8 * density;
    }

    private float xMin() {
        float min = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getX());
            }
        }
        return min;
    }

    private float xMax() {
        float max = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getX());
            }
        }
        return max;
    }

    // Half a step of room on each side keeps the first and last labels inside the view.
    private float xToPixel(float x) {
        float min = xMin() - 0.5f;
        float max = xMax() + 0.5f;
        return left() + (x - min) / (max - min) * (right() - left());
    }

    private float yToPixel(float y) {
        float min = Float.isNaN(axisLeft.getAxisMinimum()) ? data.getYMin() : axisLeft.getAxisMinimum();
        float max = Float.isNaN(axisLeft.getAxisMaximum()) ? data.getYMax() : axisLeft.getAxisMaximum();
        if (max <= min) {
            return (top() + bottom()) / 2;
        }
        return bottom() - (y - min) / (max - min) * (bottom() - top());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        for (LimitLine line : axisLeft.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            float y = yToPixel(line.getLimit());
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(1.5f * density);
            canvas.drawLine(left(), y, right(), y, paint);
            paint.setColor(Color.DKGRAY);
            float labelWidth = paint.measureText(line.getLabel());
            float labelY = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                    ? y - 3 * density : y + paint.getTextSize() + density;
            canvas.drawText(line.getLabel(), right() - labelWidth, labelY, paint);
        }

        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        float labelsEnd = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY());
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(px, py, 3 * density, paint);
                // Labels that would run into the previous one are left out.
                if (s == 0 && formatter != null) {
                    String label = formatter.getFormattedValue(e.getX(), xAxis);
                    float width = paint.measureText(label);
                    if (px - width / 2 > labelsEnd + 4 * density) {
                        paint.setColor(Color.DKGRAY);
                        canvas.drawText(label, px - width / 2, 4 * density + paint.getTextSize(), paint);
                        labelsEnd = px + width / 2;
                    }
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(1.5f * density);
            canvas.drawPath(path, paint);
        }

        if (highlighted != null && marker != null) {
            float px = xToPixel(highlighted.getX());
            float py = yToPixel(highlighted.getY());
            marker.refreshContent(highlighted, new Highlight(highlighted.getX(), highlighted.getY()));
            marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
            // Centred above the point, kept inside the view.
            float mx = Math.max(0, Math.min(px - marker.getWidth() / 2f, getWidth() - marker.getWidth()));
            float my = Math.max(0, py - marker.getHeight());
            canvas.save();
            canvas.translate(mx, my);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            for (int s = 0; s < data.getDataSetCount(); s++) {
                ILineDataSet set = data.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (nearest == null || Math.abs(xToPixel(e.getX()) - event.getX())
                            < Math.abs(xToPixel(nearest.getX()) - event.getX())) {
                        nearest = e;
                    }
                }
            }
            highlighted = nearest;
            invalidate();
        }
        return true;
    }
}
