// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a line chart that draws the data it is
// given (lines in their mode, fill, circles, values) with the left axis range and labels, x labels from the axis
// formatter, dashed grid lines, limit lines and the description; at most visibleXRangeMaximum of x is shown and a
// drag pans; a tap selects the nearest entry and draws the marker there. Zoom settings are kept, not used.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends Chart<LineData> {
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int touchSlop;
    private boolean dragEnabled = true, scaleXEnabled = true, scaleYEnabled = true, pinchZoom, doubleTapToZoomEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE, windowStart = Float.NaN;
    private float contentLeft, contentRight, contentTop, contentBottom, windowFrom, windowSize, yLow, yHigh, downX, lastX;
    private boolean dragged;
    private Entry highlighted;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    private float px(float x) {
        return windowSize <= 0 ? (contentLeft + contentRight) / 2 : contentLeft + (x - windowFrom) / windowSize * (contentRight - contentLeft);
    }

    private float py(float y) {
        return contentBottom - (y - yLow) / (yHigh - yLow) * (contentBottom - contentTop);
    }

    private void text(float size, int color, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTextAlign(align);
    }

    private void line(int color, float width, android.graphics.PathEffect effect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(effect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = Utils.convertDpToPixel(1f);
        if (mData == null || mData.getXMin() > mData.getXMax()) {
            text(12 * d, 0xFFF7BD33, Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        YAxis y = mAxisLeft;
        XAxis x = mXAxis;
        // The stub uses the data's own minimum and maximum and splits them into equal label steps.
        // MPAndroidChart adds 10% space above and below unless a bound is custom, and rounds its
        // label steps to round numbers, so labels and scale differ from the library's.
        yLow = y.isAxisMinCustom() ? y.getAxisMinimum() : mData.getYMin();
        yHigh = y.isAxisMaxCustom() ? y.getAxisMaximum() : mData.getYMax();
        if (yHigh <= yLow) yHigh = yLow + 1;
        int n = y.getLabelCount();
        text(y.getTextSize(), y.getTextColor(), Paint.Align.RIGHT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textH = fm.descent - fm.ascent, labelW = 0;
        String[] yLabels = new String[n];
        for (int i = 0; i < n; i++) {
            yLabels[i] = y.getValueFormatter().getAxisLabel(yLow + i * (yHigh - yLow) / (n - 1), y);
            labelW = Math.max(labelW, paint.measureText(yLabels[i]));
        }
        boolean leftLabels = y.isEnabled() && y.isDrawLabelsEnabled();
        // The right axis only repeats the left axis's labels, with the left axis's text size and
        // color. Every set is plotted against the left axis's range. In MPAndroidChart the right
        // axis computes its own range and labels from the sets bound to it.
        boolean rightLabels = mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled();
        boolean xLabels = x.isEnabled() && x.isDrawLabelsEnabled();
        boolean xTop = x.getPosition() == XAxis.XAxisPosition.TOP || x.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        contentLeft = getPaddingLeft() + (leftLabels ? labelW + 6 * d : 0) + 4 * d;
        contentRight = getWidth() - getPaddingRight() - (rightLabels ? labelW + 6 * d : 0) - 4 * d;
        contentTop = getPaddingTop() + textH / 2 + 4 * d + (xLabels && xTop ? textH + 4 * d : 0);
        contentBottom = getHeight() - getPaddingBottom() - 4 * d - (xLabels && !xTop ? textH + 4 * d : 0);
        float xMin = mData.getXMin(), range = mData.getXMax() - xMin;
        windowSize = Math.min(range, visibleXRangeMaximum);
        windowFrom = Float.isNaN(windowStart) ? xMin : Math.max(xMin, Math.min(mData.getXMax() - windowSize, windowStart));
        windowStart = windowFrom;

        for (int i = 0; i < n; i++) {
            float py = py(yLow + i * (yHigh - yLow) / (n - 1));
            if (y.isEnabled() && y.isDrawGridLinesEnabled()) {
                line(Color.GRAY, d / 2, y.getGridDashPathEffect());
                canvas.drawLine(contentLeft, py, contentRight, py, paint);
            }
            text(y.getTextSize(), y.getTextColor(), Paint.Align.RIGHT);
            if (leftLabels) canvas.drawText(yLabels[i], contentLeft - 6 * d, py + textH / 2 - fm.descent, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            if (rightLabels) canvas.drawText(yLabels[i], contentRight + 6 * d, py + textH / 2 - fm.descent, paint);
        }
        line(Color.GRAY, d, null);
        if (y.isEnabled() && y.isDrawAxisLineEnabled()) canvas.drawLine(contentLeft, contentTop, contentLeft, contentBottom, paint);
        float axisY = xTop ? contentTop : contentBottom;
        if (x.isEnabled() && x.isDrawAxisLineEnabled()) canvas.drawLine(contentLeft, axisY, contentRight, axisY, paint);

        float raw = windowSize / Math.max(1, x.getLabelCount() - 1), g = x.getGranularity();
        float step = x.isGranularityEnabled() && g > 0 ? (float) Math.ceil(Math.max(raw, g) / g) * g : raw > 0 ? raw : 1f;
        for (float v = (float) Math.ceil(windowFrom / step) * step, k = 0; v <= windowFrom + windowSize + step / 1000 && k < 100; v += step, k++) {
            float px = px(v);
            if (x.isEnabled() && x.isDrawGridLinesEnabled()) {
                line(Color.GRAY, d / 2, x.getGridDashPathEffect());
                canvas.drawLine(px, contentTop, px, contentBottom, paint);
            }
            text(x.getTextSize(), x.getTextColor(), Paint.Align.CENTER);
            if (xLabels) canvas.drawText(x.getValueFormatter().getAxisLabel(v, x), px, xTop ? contentTop - 4 * d - fm.descent : contentBottom + 4 * d - fm.ascent, paint);
        }

        if (y.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas, d);
        canvas.save();
        canvas.clipRect(contentLeft - 8 * d, contentTop - 8 * d, contentRight + 8 * d, contentBottom + 8 * d);
        for (ILineDataSet set : mData.getDataSets()) if (set instanceof LineDataSet) drawSet(canvas, (LineDataSet) set, d);
        canvas.restore();
        if (!y.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas, d);

        if (mHighlight != null && highlighted != null) {
            float px = px(highlighted.getX()), py = py(highlighted.getY());
            LineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex()) instanceof LineDataSet
                    ? (LineDataSet) mData.getDataSetByIndex(mHighlight.getDataSetIndex()) : null;
            if (set != null) {
                line(set.getHighLightColor(), set.getHighlightLineWidth(), set.getDashPathEffectHighlight());
                // Only a vertical highlight line is drawn. MPAndroidChart also draws a horizontal
                // one by default.
                canvas.drawLine(px, contentTop, px, contentBottom, paint);
            }
            if (mMarker != null) {
                mMarker.refreshContent(highlighted, mHighlight);
                mMarker.draw(canvas, px, py);
            }
        }
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText() != null) {
            text(mDescription.getTextSize(), mDescription.getTextColor(), Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - 4 * d, getHeight() - getPaddingBottom() - 4 * d - fm.descent, paint);
        }
    }

    private void drawLimitLines(Canvas canvas, float d) {
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            if (l == null || !l.isEnabled()) continue;
            float py = py(l.getLimit());
            // Width is fixed at 2dp and the label always sits right, above the line.
            // MPAndroidChart takes both from the LimitLine, whose defaults are the same. Limit
            // lines of the x axis and right axis are not drawn here.
            line(l.getLineColor(), 2 * d, null);
            canvas.drawLine(contentLeft, py, contentRight, py, paint);
            text(l.getTextSize(), l.getTextColor(), Paint.Align.RIGHT);
            canvas.drawText(l.getLabel(), contentRight, py - 2 * d, paint);
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, float d) {
        int count = set.getEntryCount();
        if (count == 0) return;
        path.reset();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY());
            if (i == 0) {
                path.moveTo(x, y);
                continue;
            }
            Entry p = set.getEntryForIndex(i - 1);
            float x0 = px(p.getX()), y0 = py(p.getY()), mx = (x0 + x) / 2;
            if (set.getMode() == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, y0);
                path.lineTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.LINEAR) path.lineTo(x, y);
            else path.cubicTo(mx, y0, mx, y, x, y);
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            // The fill always runs down to the bottom of the content area with a fixed alpha of
            // 85. MPAndroidChart takes the level from the set's fill formatter, which by default
            // fills to zero when the range spans it, and takes the alpha from the set, whose
            // default is 85.
            fill.lineTo(px(set.getEntryForIndex(count - 1).getX()), contentBottom);
            fill.lineTo(px(set.getEntryForIndex(0).getX()), contentBottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(set.getFillColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
        }
        line(set.getColor(), set.getLineWidth(), set.getDashPathEffect());
        canvas.drawPath(path, paint);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY());
            if (set.isDrawCirclesEnabled()) {
                text(0, set.getCircleColor(), Paint.Align.CENTER);
                canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                paint.setColor(Color.WHITE);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius())
                    canvas.drawCircle(x, y, set.getCircleHoleRadius(), paint);
            }
            if (set.isDrawValuesEnabled()) {
                text(set.getValueTextSize(), Color.BLACK, Paint.Align.CENTER);
                // Values are formatted by the left axis's formatter in black. MPAndroidChart uses
                // the set's own value formatter and value text color.
                canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(e.getY()), x, y - set.getCircleRadius() - 2 * d, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mTouchEnabled || mData == null) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                dragged = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragged |= Math.abs(e.getX() - downX) > touchSlop;
                if (dragged && dragEnabled && windowSize < mData.getXMax() - mData.getXMin() && contentRight > contentLeft) {
                    windowStart = windowFrom - (e.getX() - lastX) / (contentRight - contentLeft) * windowSize;
                    invalidate();
                } else if (dragged && mHighlightPerDragEnabled) highlightAt(e.getX(), false);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) highlightAt(e.getX(), true);
                break;
        }
        return true;
    }

    /** Selects the entry nearest to the touched x; tapping the selected one again clears it. */
    private void highlightAt(float touchX, boolean toggle) {
        float xv = contentRight <= contentLeft ? windowFrom : windowFrom + (touchX - contentLeft) / (contentRight - contentLeft) * windowSize;
        Entry best = null;
        int bestSet = -1;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (set instanceof LineDataSet && !((LineDataSet) set).isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry en = set.getEntryForIndex(i);
                // Only the x distance counts, and on a tie the earlier set wins. MPAndroidChart
                // also weighs the touch's y distance when choosing among sets.
                if (best == null || Math.abs(en.getX() - xv) < Math.abs(best.getX() - xv)) {
                    best = en;
                    bestSet = s;
                }
            }
        }
        if (best == null) return;
        boolean clear = toggle && best == highlighted;
        highlighted = clear ? null : best;
        mHighlight = clear ? null : new Highlight(best.getX(), best.getY(), bestSet);
        invalidate();
    }
}
