/*
 * Holds one of several payloads in two untyped slots, receiver and event, while kind records which
 * constructor filled them: a letter's envelope and body, a log folder with its LogSender, two maps
 * or an EntryStore and list, or a LineChart with a list of pending data sets. Chart methods cast
 * receiver to LineChart, so they work only on chart instances. addDataSet queues LineDataSets in
 * event, applyData hands them to the chart, and the setters and updateEntries then change the live
 * data and call refresh. parseJson serves letters, getMap serves map instances and pruneOldLogs
 * serves log-folder instances.
 */
package chart

import android.graphics.DashPathEffect
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import android.content.res.Resources
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import logging.ErrorLogger
import org.json.JSONException
import org.json.JSONObject
import report.LogSender
import com.github.mikephil.charting.components.Legend
import storage.PropertyReader
import store.EntryStore
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils

class LineChartHelper {

    /**
     * Set once per constructor, as 0, 1, 3 or the int passed in; only toString reads it, and the
     * other methods cast the slots without checking it.
     */
    val kind : Int
    /**
     * First slot: a String envelope, a File folder, a HashMap, an EntryStore or a LineChart,
     * depending on the constructor; a cast to the wrong type throws.
     */
    var receiver : Any? = null
    /**
     * Second slot: a String body, a LogSender, a HashMap or a list of data sets.
     */
    var event : Any? = null

    // Letter: envelope and body
    constructor(envelope: String?, body: String?) {
        this.kind = 1
        this.receiver = envelope
        this.event = body
    }

    // Log folder and the sender for its files
    constructor(folder: String, prägung: LogSender?) {
        this.kind = 0
        this.receiver = File(folder)
        this.event = prägung
    }

    // Two maps, or a store and a list when the kind is 4
    constructor(zeitStempel: Int) {
        // The int is stored as kind unchanged, so any value but 4, including 0, 1 or 3, still gets
        // the two HashMaps.
        this.kind = zeitStempel
        if(zeitStempel != 4)
        {
            this.receiver = HashMap<Any, Any>()
            this.event = HashMap<Any, Any>()
        } else {
            this.receiver = EntryStore()
            this.event = ArrayList<Any>()
        }

    }

    // Chart and its data sets
    constructor(lineChart: LineChart) {

        this.kind = 3
        this.receiver = lineChart
        this.event = ArrayList<Any>()
        lineChart.setDescription(null)
    }

    override fun toString(): String {
        when (this.kind) {
            // Only kind 1 gets the envelope and body printed; every other kind falls back to
            // Object's default text.
            1 -> return java.lang.String.format("<Letter envelop=%s body=%s>", this.receiver, this.event)
            else -> return super.toString()
        }
    }

    fun setLegend(enabled: Boolean, legendStyle: Int = 4) {
        val legend = (receiver as LineChart).legend
        val markerView = (receiver as LineChart).markerView
        legend.isEnabled = enabled
        // legendStyle indexes LegendForm.values() by position, so the default 4 picks the fifth
        // constant and an index past the last one throws.
        if(enabled)legend.form = Legend.LegendForm.values()[legendStyle]
    }

    fun setXAxis(enabled: Boolean, drawGridLines: Boolean, gridDashLength: Float, textColor: Int, position: Int, granularity: Float, labelCount: Int = 5, forceLabels: Boolean = false) {
        val xAxis = (receiver as LineChart).xAxis
        xAxis.isEnabled = enabled
        xAxis.setDrawGridLines(drawGridLines)
        // The same length is used for both dash and gap, with a phase of zero.
        xAxis.enableGridDashedLine(gridDashLength, gridDashLength, 0f)
        xAxis.setDrawLabels(true)
        // position is an index into XAxisPosition.values(), so an index past the last constant
        // throws.
        xAxis.position = XAxis.XAxisPosition.values()[position]
        xAxis.textColor = textColor
        xAxis.granularity = granularity
        // label count is kept between 2 and 25
        xAxis.setLabelCount(labelCount, forceLabels)
    }

    fun setLeftAxis(enabled: Boolean = true, textColor: Int? = -1, axisMax: Float = -1f, axisMin: Float = 0f, drawGridLines: Boolean = true, lineLength: Float = 1f, spaceLength: Float = 2f, limit: LimitLine? = null) {
        val axis = (receiver as LineChart).axisLeft
        axis.isEnabled = enabled
        // A null or -1 colour keeps the axis's current text colour.
        if (textColor != null && textColor != -1) axis.textColor = textColor
        // -1 leaves the maximum unset
        if (axisMax != -1f) {
            axis.axisMaximum = axisMax
        }

        // The minimum is set after the maximum, so the range ends as |maximum - axisMin|. For
        // example, a maximum of 100 and a minimum of 20 give 80.
        axis.axisMinimum = axisMin
        axis.setDrawGridLines(drawGridLines)
        if (drawGridLines) axis.enableGridDashedLine(lineLength, spaceLength, 0f)
        // Passing null hands label formatting back to the axis's default formatter.
        axis.valueFormatter = null
    }

    /**
     * Removes every left-axis limit line, sets the grid dash and gap both to value, and makes any
     * limit lines added later draw behind the data.
     */
    fun clearLeftLimitLines(limitLines: List<LimitLine>?, value: Float) {
        val axis = (receiver as LineChart).axisLeft
        axis.removeAllLimitLines()
        axis.enableGridDashedLine(value, value, 0f)
        axis.setDrawLimitLinesBehindData(true)
    }

    /**
     * Sets only the range from setLeftAxis, leaving the other axis settings alone.
     */
    fun setLeftAxisRange(maximum: Float, minimum: Float) {
        val axis = (receiver as LineChart).axisLeft
        // -1 leaves the maximum unset
        if (maximum != -1f) {
            axis.axisMaximum = maximum
        }
        axis.axisMinimum = minimum
    }

    fun clearRightLimitLines(limitLines: List<LimitLine>?, value: Float) {
        val axis = (receiver as LineChart).axisRight
        axis.removeAllLimitLines()
        axis.enableGridDashedLine(value, value, 0f)
        axis.setDrawLimitLinesBehindData(true)
    }

    /**
     * The data set only joins the pending list in event; applyData must run before the chart shows
     * it. Arguments reach setters by position rather than by name: circleR becomes the line width,
     * lineWidth the highlight width, hL the value text size, formSize the highlight colour and
     * mode the fill colour.
     */
    fun addDataSet(lineChartData: ArrayList<Entry>, label: String, dashLength: Float, fillColor: Int, lineWidth: Float, circleR: Float, pointSize: Float, hL: Float, showVals: Boolean, dashLength2: Float, formSize: Int, filled: Boolean, mode: Int) {

        val dataSet = LineDataSet(lineChartData, label)
        dataSet.enableDashedLine(dashLength, dashLength, 0f)
        // Each list is left holding only fillColor.
        dataSet.color = fillColor
        dataSet.setCircleColor(fillColor)
        // kept between 0 and 10 before the dp conversion
        dataSet.lineWidth = circleR
        // Below 1 the value is only logged and the radius keeps its old value.
        dataSet.circleRadius = pointSize
        dataSet.highlightLineWidth = lineWidth
        dataSet.setDrawValues(showVals)
        dataSet.enableDashedHighlightLine(dashLength2, dashLength2, 0f)
        dataSet.valueTextSize = hL
        dataSet.highLightColor = formSize
        dataSet.setDrawFilled(filled)
        val metrics: DisplayMetrics? = Resources.getSystem().displayMetrics
        dataSet.fillColor = mode
        (event as MutableList<Any>).add(dataSet)
    }

    /**
     * setScaleEnabled(true) runs first, so the separate X and Y calls after it decide which
     * directions can actually scale.
     */
    fun setInteractionFlags(touchEnabled: Boolean, dragEnabled: Boolean, scaleXEnabled: Boolean, scaleYEnabled: Boolean, pinchZoom: Boolean, doubleTapZoom: Boolean, highlightPerDrag: Boolean, decel: Boolean) {
        (receiver as LineChart).setTouchEnabled(touchEnabled)
        (receiver as LineChart).setDragEnabled(dragEnabled)
        (receiver as LineChart).setScaleEnabled(true)
        (receiver as LineChart).setScaleXEnabled(scaleXEnabled)
        (receiver as LineChart).setScaleYEnabled(scaleYEnabled)
        (receiver as LineChart).setPinchZoom(pinchZoom)
        (receiver as LineChart).setDoubleTapToZoomEnabled(doubleTapZoom)
        (receiver as LineChart).setHighlightPerDragEnabled(highlightPerDrag)
        (receiver as LineChart).setDragDecelerationEnabled(decel)
        (receiver as LineChart).setDragDecelerationFrictionCoef(.99f)
        (receiver as LineChart).setVisibleXRangeMaximum(6f)
    }

    /**
     * For letters: a null or empty body gives null, and a body that fails to parse is logged and
     * also gives null.
     */
    fun parseJson(): JSONObject? {
        if (TextUtils.isEmpty(event as String?)) {
            return null
        } else {
            try {
                return JSONObject(this.event as String)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                return null
            }

        }
    }

    /**
     * Does nothing when the chart has no data yet; only the circle colour of each set changes, and
     * the line colour stays as it is.
     */
    fun setDataSetColor(color: Int) {
        if ((receiver as LineChart).data == null) {
            return
        }
        val dataSets = (receiver as LineChart).data.dataSets
        for (dataSet in dataSets) {
            val lineSet = dataSet as LineDataSet
            lineSet.setCircleColor(color)
        }
        refresh()
    }

    fun setDataSetFlags(showCircles: Boolean, showValues: Boolean) {

        // Unlike setDataSetColor, this reads the data without a null check, so it needs applyData
        // to have run first.
        for (dataSet in (receiver as LineChart).data.dataSets) {
            val lineSet = dataSet as LineDataSet
            lineSet.setDrawCircles(showCircles)
            lineSet.setDrawValues(showValues)
        }
        refresh()
    }

    /**
     * Empties the pending list, then clears the values of the chart's live sets if there are any,
     * so the next applyData starts from nothing.
     */
    fun clearData() {

        (event as MutableList<Any>).clear()
        val chartData = (receiver as LineChart).data
        if (chartData != null) {
            if (chartData.dataSetCount > 0) {
                // empties the chart's data sets and redraws
                val chart = receiver as LineChart
                val data = chart.data
                data.clearValues()
                chart.invalidate()
            }
        }
    }

    fun getMap(fromEvent: Boolean): Map<Any, Any> {

        // Only map instances from the int constructor can answer; fromEvent picks the second map,
        // otherwise the first.
        return if (fromEvent) event as Map<Any, Any> else receiver as Map<Any, Any>
    }

    fun refresh() {
        (receiver as LineChart).invalidate()
    }

    /**
     * The first pending slot is overwritten with the chart's first live set before its values are
     * replaced, so event and the chart share that set. event must already hold one item, or set(0)
     * throws.
     */
    fun updateEntries(lists: ArrayList<Entry>) {

        val data = (receiver as LineChart).data
        val set = data.getDataSetByIndex(0) as LineDataSet

        (event as MutableList<Any>).set(0, set)
        val dataSets = (event as List<LineDataSet>).get(0)


        dataSets.values = lists

        (receiver as LineChart).data.notifyDataChanged()
        (receiver as LineChart).notifyDataSetChanged()

        refresh()
    }

    fun setXLabels(list: ArrayList<String>) {
        // Labels change only with an IndexAxisValueFormatter; otherwise nothing is redrawn.
        if ((receiver as LineChart).xAxis.valueFormatter is IndexAxisValueFormatter) {
            val formatter = (receiver as LineChart).xAxis.valueFormatter as IndexAxisValueFormatter
            val labels = list.toTypedArray()
            formatter.values = labels
            refresh()
        }
    }

    /**
     * Copies every pending set into a fresh LineData. It does not redraw, so callers follow it
     * with refresh.
     */
    fun applyData() {
        val dataSets = ArrayList<ILineDataSet>()

        for (dataSet in event as List<LineDataSet>) {
            dataSets.add(dataSet)
        }

        val data = LineData(dataSets)
        (receiver as LineChart).setData(data)
    }

    companion object {

        // Sends the newest finished log file, then deletes the older ones
        @JvmStatic
        @Throws(JSONException::class)
        fun pruneOldLogs(mail: LineChartHelper) {
            // Locks on the helper instance, so two calls for the same folder cannot interleave
            // their sends and deletes.
            synchronized(mail) {
                if ((mail.receiver as File?) != null &&
                        (mail.receiver as File).exists() &&
                        (mail.receiver as File).isDirectory &&
                        (mail.receiver as File).list().isNotEmpty()) {
                    val logFiles = ArrayList<String>()
                    (mail.receiver as File).list().forEach { s -> logFiles.add(s) }
                    // Names are sorted as strings; for yyyyMMdd.log names that is date order,
                    // which makes the last name the newest.
                    Collections.sort(logFiles)
                    var fileToSendName = logFiles[logFiles.size - 1]
                    var numFilesToClean = logFiles.size
                    val today = SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().time)
                    // Today's file is never sent. If it is the only file, the method returns
                    // without sending or deleting anything.
                    if (fileToSendName == "$today.log") {
                        if (logFiles.size < 2) {
                            return
                        } else {
                            fileToSendName = logFiles[logFiles.size - 2]
                            numFilesToClean--
                        }
                    }
                    // The value PropertyReader.read returns for the chosen file goes under the
                    // error key.
                    val prague = PropertyReader.read((mail.receiver as File).absolutePath, fileToSendName)
                    val whitelist = try {
                        JSONObject().apply {
                            put("type", "id")
                            put("error", prague)
                        }.toString()
                    } catch (e: Exception) {
                        ""
                    }
                    val sentSuccessfully = (mail.event as LogSender).send(whitelist)
                    if (!sentSuccessfully) {
                        numFilesToClean--
                    }
                    // Deletes the first numFilesToClean names in sorted order. With three files
                    // whose newest is today's, the second is sent and the count becomes 2: a
                    // successful send deletes the first two, including the one just sent, while a
                    // failed send drops the count to 1 and keeps the unsent file. With no file for
                    // today, success deletes all three.
                    for (i in 0 until numFilesToClean) {
                        val file_name = logFiles[i]
                        val f = File(mail.receiver as File, file_name)
                        f.delete()
                    }
                }
            }
        }
    }

}
