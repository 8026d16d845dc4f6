// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), not the real library: only what
// this app calls. A View that draws the bars of its BarData as plain rectangles scaled to the
// largest value, with value texts, axis labels, optional grid lines and a one-line legend. When
// there are more bars than the visible x range, a horizontal drag scrolls them.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class BarChart extends View {

    /**
     * Bar width in x units, as the library's default.
     */
    private static final float BAR_WIDTH = 0.85f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat defaultFormat = new DecimalFormat("0.##");

    private BarData data;
    private boolean fitBars = false;
    private boolean scaleEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float phaseY = 1f;
    private float scrollPx = 0f;
    private float lastTouchX;

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(dp(1f));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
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

    /**
     * Pads the x range by half a bar on each side, so the first and last bars are drawn whole.
     */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setData(BarData data) {
        this.data = data;
        scrollPx = 0f;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /**
     * The stand-in has no pinch zoom; the flag is kept for callers that read it.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    /**
     * At most this many x units are shown across the chart; the rest are reached by dragging.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /**
     * Grows the bars from the x axis to their height over the given time.
     */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (BarDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private String axisLabel(AxisBase axis, float value) {
        if (axis.getValueFormatter() != null) {
            return axis.getValueFormatter().getFormattedValue(value, axis);
        }
        return defaultFormat.format(value);
    }

    /**
     * Pixels per x unit and the largest scroll offset, for the current size and data.
     */
    private float xMin, xRange, scalePx, maxScrollPx;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        textPaint.setTextSize(dp(10f));
        textPaint.setColor(Color.DKGRAY);

        if (!hasEntries()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", width / 2f, height / 2f, textPaint);
            return;
        }

        // Value range: from the axis minimum (or 0, or the lowest value) to the highest value.
        float dataMin = Float.MAX_VALUE, dataMax = -Float.MAX_VALUE;
        float entryMinX = Float.MAX_VALUE, entryMaxX = -Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                dataMin = Math.min(dataMin, e.getY());
                dataMax = Math.max(dataMax, e.getY());
                entryMinX = Math.min(entryMinX, e.getX());
                entryMaxX = Math.max(entryMaxX, e.getX());
            }
        }
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, dataMin);
        float yMax = Math.max(dataMax, yMin);
        if (yMax == yMin) {
            yMax = yMin + 1f;
        }
        int labelCount = Math.max(2, axisLeft.getLabelCount());

        // Offsets around the content: y labels left/right, value text on top, x labels and the
        // legend below.
        float labelHeight = textPaint.getTextSize();
        float yLabelWidth = 0f;
        for (int i = 0; i < labelCount; i++) {
            float v = yMin + (yMax - yMin) * i / (labelCount - 1);
            yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(axisLabel(axisLeft, v)));
        }
        float pad = dp(6f);
        float offsetLeft = axisLeft.isDrawLabelsEnabled() ? yLabelWidth + 2 * pad : pad;
        float offsetRight = axisRight.isDrawLabelsEnabled() ? yLabelWidth + 2 * pad : pad;
        float offsetTop = dp(data.getValueTextSize()) + 2 * pad;
        float offsetBottom = pad + (xAxis.isDrawLabelsEnabled() ? labelHeight + pad : 0f)
                + dp(11f) + 2 * pad;
        viewPortHandler.setChartDimens(width, height);
        viewPortHandler.restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
        float left = viewPortHandler.contentLeft();
        float right = viewPortHandler.contentRight();
        float top = viewPortHandler.contentTop();
        float bottom = viewPortHandler.contentBottom();

        // x range: half a bar of padding on each side with fitBars, none without.
        float edge = fitBars ? BAR_WIDTH / 2f : 0f;
        xMin = entryMinX - edge;
        xRange = Math.max(entryMaxX + edge - xMin, BAR_WIDTH);
        float visibleRange = Math.min(xRange, visibleXRangeMaximum);
        scalePx = viewPortHandler.contentWidth() / visibleRange;
        maxScrollPx = Math.max(0f, (xRange - visibleRange) * scalePx);
        scrollPx = Math.min(Math.max(scrollPx, 0f), maxScrollPx);
        float yScale = viewPortHandler.contentHeight() / (yMax - yMin);

        // Horizontal grid lines and the y labels.
        textPaint.setColor(Color.DKGRAY);
        for (int i = 0; i < labelCount; i++) {
            float v = yMin + (yMax - yMin) * i / (labelCount - 1);
            float y = bottom - (v - yMin) * yScale;
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, y, right, y, linePaint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLabel(axisLeft, v), left - pad, y + labelHeight / 3f, textPaint);
            }
            if (axisRight.isDrawLabelsEnabled()) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisLabel(axisRight, v), right + pad, y + labelHeight / 3f, textPaint);
            }
        }
        canvas.drawLine(left, top, left, bottom, linePaint);
        canvas.drawLine(right, top, right, bottom, linePaint);
        canvas.drawLine(left, bottom, right, bottom, linePaint);

        // x labels (and vertical grid lines), skipping labels that would overlap.
        float step = Math.max(xAxis.getGranularity(), 1f);
        float widest = textPaint.measureText(axisLabel(xAxis, entryMinX)) + pad;
        while (step * scalePx < widest) {
            step += Math.max(xAxis.getGranularity(), 1f);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        canvas.clipRect(left - widest / 2f, top, right + widest / 2f, height);
        for (float x = entryMinX; x <= entryMaxX; x += step) {
            float px = left + (x - xMin) * scalePx - scrollPx;
            if (px < left - 1f || px > right + 1f) {
                continue;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, top, px, bottom, linePaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                canvas.drawText(axisLabel(xAxis, x), px, bottom + pad + labelHeight, textPaint);
            }
        }
        canvas.restore();

        // Bars and their value texts, clipped to the content area.
        canvas.save();
        canvas.clipRect(left, 0f, right, bottom);
        textPaint.setTextSize(dp(data.getValueTextSize()));
        for (int s = 0; s < data.getDataSets().size(); s++) {
            BarDataSet set = data.getDataSets().get(s);
            barPaint.setColor(set.getColor());
            textPaint.setColor(set.getValueTextColor());
            IValueFormatter formatter = set.getValueFormatter();
            for (BarEntry e : set.getEntries()) {
                float center = left + (e.getX() - xMin) * scalePx - scrollPx;
                float halfWidth = BAR_WIDTH * scalePx / 2f;
                if (center + halfWidth < left || center - halfWidth > right) {
                    continue;
                }
                float base = bottom - (Math.max(yMin, 0f) - yMin) * yScale;
                float barTop = bottom - (e.getY() * phaseY - yMin) * yScale;
                canvas.drawRect(center - halfWidth, Math.min(base, barTop), center + halfWidth,
                        Math.max(base, barTop), barPaint);
                String text = formatter != null
                        ? formatter.getFormattedValue(e.getY(), e, s, viewPortHandler)
                        : defaultFormat.format(e.getY());
                canvas.drawText(text, center, Math.min(base, barTop) - pad / 2f, textPaint);
            }
        }
        canvas.restore();

        // Legend: a colour square and the label of each data set, below the x labels.
        float legendSize = dp(11f);
        float legendY = height - pad;
        float legendX = left;
        textPaint.setTextSize(legendSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.DKGRAY);
        for (BarDataSet set : data.getDataSets()) {
            barPaint.setColor(set.getColor());
            canvas.drawRect(legendX, legendY - legendSize * 0.8f, legendX + legendSize * 0.8f, legendY, barPaint);
            legendX += legendSize + pad / 2f;
            String label = set.getLabel() != null ? set.getLabel() : "";
            canvas.drawText(label, legendX, legendY, textPaint);
            legendX += textPaint.measureText(label) + 2 * pad;
        }

        if (description.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(dp(8f));
            canvas.drawText(description.getText(), width - pad, legendY, textPaint);
        }
    }

    /**
     * A horizontal drag scrolls the bars when they do not all fit.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (maxScrollPx > 0f && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollPx = Math.min(Math.max(scrollPx + lastTouchX - event.getX(), 0f), maxScrollPx);
                lastTouchX = event.getX();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
