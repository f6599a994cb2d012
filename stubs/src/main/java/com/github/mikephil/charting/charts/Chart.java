// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the parts every chart has (data, description, legend, x axis,
// marker, touch settings).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Unlike MPAndroidChart, where Chart extends ViewGroup and accepts chart data holding any kind of
 * data set, this stub extends View and only takes data whose sets are line data sets.
 */
public abstract class Chart<T extends ChartData<? extends ILineDataSet>> extends View {
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected T mData;
    protected Description mDescription = new Description();
    protected IMarker mMarker;
    protected Highlight mHighlight;
    protected boolean mTouchEnabled = true, mHighlightPerDragEnabled = true, mDragDecelerationEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        Utils.init(context);
    }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public Description getDescription() { return mDescription; }
    public void setDescription(Description description) { mDescription = description; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public IMarker getMarker() { return mMarker; }
    public void setMarker(IMarker marker) { mMarker = marker; }

    @Deprecated
    public IMarker getMarkerView() { return mMarker; }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }
    public void setDragDecelerationEnabled(boolean enabled) { mDragDecelerationEnabled = enabled; }

    /**
     * The coefficient is clamped as in MPAndroidChart. No drag in this stub ever uses it or the
     * deceleration flag: a pan stops when the finger lifts, where MPAndroidChart keeps the chart
     * sliding, slowed by this friction.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }
}
