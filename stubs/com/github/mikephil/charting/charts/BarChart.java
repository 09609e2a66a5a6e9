// Stand-in for MPAndroidChart com.github.mikephil.charting.charts.BarChart (not on Maven Central).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws the bars of its BarData as rectangles in the series colours, from 0 up to each entry's
 * value, with the x axis labels from the axis formatter below and the legend (series labels)
 * on top when enabled. No gestures, no animation.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean drawBorders;
    private boolean drawGridBackground = true;
    private boolean drawBarShadow;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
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

    public Legend getLegend() {
        return legend;
    }

    /**
     * Kept but never drawn; MPAndroidChart draws the description text in the bottom-right corner.
     */
    public Description getDescription() {
        return description;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * Stored but never used in onDraw; MPAndroidChart paints a shadow behind each bar when this is
     * set.
     */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** The stand-in does not animate; it just redraws. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float text = xAxis.getTextSize() * density;
        paint.setTextSize(text);
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        if (data == null || data.getDataSets().isEmpty()) {
            paint.setColor(0xFF000000);
            canvas.drawText("No chart data available.", left, top + text, paint);
            return;
        }
        // Data range.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX() - data.getBarWidth() / 2f);
                maxX = Math.max(maxX, e.getX() + data.getBarWidth() / 2f);
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (!Float.isNaN(xAxis.getAxisMinimum())) minX = xAxis.getAxisMinimum();
        if (!Float.isNaN(xAxis.getAxisMaximum())) maxX = xAxis.getAxisMaximum();
        if (maxX <= minX) maxX = minX + 1f;
        // One y axis alone sets the value range here, and no y labels or grid lines are drawn;
        // MPAndroidChart gives each axis its own range and draws its labels and grid lines.
        YAxis y = axisLeft.isEnabled() ? axisLeft : axisRight;
        float minY = Float.isNaN(y.getAxisMinimum()) ? 0f : y.getAxisMinimum();
        if (!Float.isNaN(y.getAxisMaximum())) maxY = y.getAxisMaximum();
        else maxY = maxY + (maxY - minY) * y.getSpaceTop() / 100f;
        if (maxY <= minY) maxY = minY + 1f;

        // Legend row on top, axis label row at the bottom.
        if (legend.isEnabled()) {
            // The legend always goes across the top here; MPAndroidChart places it at the bottom
            // by default.
            float x = left;
            for (IBarDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, top, x + text, top + text, paint);
                paint.setColor(0xFF000000);
                String label = String.valueOf(set.getLabel());
                canvas.drawText(label, x + text * 1.5f, top + text, paint);
                x += text * 2.5f + paint.measureText(label);
            }
            top += text * 1.5f;
        }
        // X labels always sit under the plot here; MPAndroidChart's XAxis defaults to the top.
        float plotBottom = bottom - (xAxis.isEnabled() ? text * 1.5f : 0f);
        float sx = (right - left) / (maxX - minX);
        float sy = (plotBottom - top) / (maxY - minY);

        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, right, plotBottom, paint);
        }
        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = left + (e.getX() - data.getBarWidth() / 2f - minX) * sx;
                float r = l + data.getBarWidth() * sx;
                // Values below minY, such as negative ones with the default minimum of 0, get no
                // height here; MPAndroidChart draws negative bars down from zero.
                float t = plotBottom - (Math.max(e.getY(), minY) - minY) * sy;
                canvas.drawRect(l, t, r, plotBottom, paint);
            }
        }
        paint.setColor(0xFF000000);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(left, top, right, plotBottom, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (xAxis.isEnabled()) {
            float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
            for (float v = minX; v < maxX + (xAxis.isCenterAxisLabelsEnabled() ? 0f : step / 2f); v += step) {
                float at = xAxis.isCenterAxisLabelsEnabled() ? v + step / 2f : v;
                String label = xAxis.getValueFormatter().getAxisLabel(at, xAxis);
                float w = paint.measureText(label);
                canvas.drawText(label, left + (at - minX) * sx - w / 2f, bottom - text * 0.3f, paint);
            }
        }
    }
}
