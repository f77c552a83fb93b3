/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting, v3 API), which is not served.
 * Only the members the app calls, doing the plain work.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A pie chart view: it keeps its data and draws one arc per entry, each as large a share of the
 * circle as its value is of the total, in the data set's colours, starting at the rotation angle
 * (0 = three o'clock) and going clockwise.
 */
public class PieChart extends View {
    /**
     * Keeps the settings the app makes, but only the data, padding, extra offsets, rotation angle
     * and slice colours reach the drawing in onDraw.
     */
    private PieData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private Highlight[] highlighted;

    private boolean usePercentValues = false;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private float rotationAngle = 270f;
    private int entryLabelColor = 0xFFFFFFFF;
    private float entryLabelTextSize = 13f;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
    }

    public PieData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    /** Space around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /**
     * Only stored in this stub, while the library's chart turns the pie as the user drags it; this
     * view handles no touches.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /**
     * Also only stored here; the library's chart highlights a tapped slice.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** Text size in dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        if (total <= 0f) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + offsetLeft * density;
        float top = getPaddingTop() + offsetTop * density;
        float right = getWidth() - getPaddingRight() - offsetRight * density;
        float bottom = getHeight() - getPaddingBottom() - offsetBottom * density;
        float radius = Math.min(right - left, bottom - top) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        circleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Draws filled wedges only, unlike the library's chart, which also draws the centre hole,
        // centre text, entry labels, values, legend, description and highlighted slices.
        slicePaint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(circleBox, angle, sweep, true, slicePaint);
            angle += sweep;
        }
    }
}
