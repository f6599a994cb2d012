/*
 * Chart marker shown at a highlighted point. It writes the first data set's label with the point's
 * y value, and the x value formatted by the chart's x-axis formatter, into two text views, then
 * centers itself above the point. The showValue flag picks an integer display or the raw float
 * with a percent sign. A resId other than -1 sets the marker background.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.utils.MPPointF as ChartOffset
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.telriro.word.R
import com.github.mikephil.charting.highlight.Highlight
import java.util.Locale

class MyMarkView(context: Context) : MarkerView(context, R.layout.custom_marker_view) {
    private var offset: ChartOffset? = null
    private var showValue = true
    private var resId = -1
    private val valueText: TextView? = findViewById(R.id.tv_text)
    private val timeText: TextView? = findViewById(R.id.tv_time)

    constructor(context: Context, showValue: Boolean, resId: Int) : this(context) {
        this.showValue = showValue
        this.resId = resId
        if (resId != -1) {
            findViewById<View>(R.id.mark_view)?.setBackgroundResource(resId)
        }
    }

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        if (showValue) {
            // The y value is truncated, so 12.7 shows as 12.
            valueText?.text = java.lang.String.format(
                Locale.US,
                "%s：%d",
                chartView.data.dataSetLabels[0],
                entry.y.toInt()
            )
        } else {
            // The raw float is kept here, so 12.7 shows as "12.7%".
            valueText?.text = chartView.data.dataSetLabels[0].toString() + "：" + entry.y + "%"
        }

        timeText?.text = String.format(Locale.US, "%s：%s", "时间", chartView.xAxis.valueFormatter.getFormattedValue(entry.x))
        // Runs after the texts are set, so the superclass works with the final content.
        super.refreshContent(entry, highlight)
    }

    init {
        if (resId != -1) {
            findViewById<View>(R.id.mark_view).setBackgroundResource(resId)
        }
    }

    /**
     * Computed once from the size at the first call and cached; width 120 and height 60 give (-60,
     * -60).
     */
    override fun getOffset(): ChartOffset {
        if (offset == null) {
            // center the marker horizontally above the selected point
            offset = ChartOffset(-(width / 2.0f), (-height).toFloat())
        }
        return offset!!
    }
}
