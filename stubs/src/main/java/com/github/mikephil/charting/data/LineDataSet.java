// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): one line: its entries and how it is drawn. Sizes given in dp
// are kept in pixels, with the library's limits.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.util.Log;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final String label;
    private List<Entry> values;
    private float xMin, xMax, yMin, yMax;
    private int color = 0xFF8CEAFF, circleColor = 0xFF8CEAFF, fillColor = 0xFF8CEAFF, highLightColor = 0xFFFFBB73;
    private float lineWidth = 2.5f, circleRadius = 8f, circleHoleRadius = 4f, valueTextSize = 17f, highlightLineWidth = 0.5f;
    private float formSize = 15f, formLineWidth = 15f;
    private boolean drawCircles = true, drawCircleHole = true, drawValues = true, drawFilled, highlightEnabled = true;
    private DashPathEffect dashPathEffect, highlightDashPathEffect;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values != null ? values : new ArrayList<>();
        this.label = label;
        calcMinMax();
    }

    public List<Entry> getValues() { return values; }

    public void setValues(List<Entry> values) {
        this.values = values != null ? values : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        calcMinMax();
    }

    private void calcMinMax() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (Entry e : values) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    @Override public String getLabel() { return label; }
    @Override public int getEntryCount() { return values.size(); }
    @Override public Entry getEntryForIndex(int index) { return values.get(index); }
    @Override public float getXMin() { return xMin; }
    @Override public float getXMax() { return xMax; }
    @Override public float getYMin() { return yMin; }
    @Override public float getYMax() { return yMax; }

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getCircleColor() { return circleColor; }
    public void setCircleColor(int color) { circleColor = color; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }
    public int getHighLightColor() { return highLightColor; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float width) {
        lineWidth = Utils.convertDpToPixel(Math.max(0f, Math.min(10f, width)));
    }

    public float getCircleRadius() { return circleRadius; }

    public void setCircleRadius(float radius) {
        if (radius >= 1f) circleRadius = Utils.convertDpToPixel(radius);
        else Log.e("LineDataSet", "Circle radius cannot be < 1");
    }

    public float getCircleHoleRadius() { return circleHoleRadius; }

    public void setCircleHoleRadius(float holeRadius) {
        if (holeRadius >= 0.5f) circleHoleRadius = Utils.convertDpToPixel(holeRadius);
        else Log.e("LineDataSet", "Circle radius cannot be < 0.5");
    }

    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextSize(float size) { valueTextSize = Utils.convertDpToPixel(size); }
    public float getHighlightLineWidth() { return highlightLineWidth; }
    public void setHighlightLineWidth(float width) { highlightLineWidth = Utils.convertDpToPixel(width); }
    /**
     * Only stored: this stub has no getter for the form size or the form line width, which
     * MPAndroidChart's legend reads for this set's entry.
     */
    public void setFormSize(float size) { formSize = size; }
    public void setFormLineWidth(float width) { formLineWidth = width; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public Mode getMode() { return mode; }
    public void setMode(Mode mode) { this.mode = mode; }
    public DashPathEffect getDashPathEffect() { return dashPathEffect; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffectHighlight() { return highlightDashPathEffect; }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
}
