/*
 * Shared base for word study report screens: it turns a study-report response into two line
 * charts, two totals and a lexicon label, and fills the user header from the login store.
 * onWordStarred receives results; on success it updates text views, takes the lexicon list once,
 * and hands each count series to drawLineChart, which labels points with consecutive days counted
 * from startCalendar. Views are looked up through findCachedView, whose cache lives until
 * onDestroyView clears it. Subclasses provide refreshReport and loadData2, and startCalendar and
 * endCalendar hold the range shown by updateDateRange.
 */
package com.telriro.word.ui.user.fragment

import app.media.UserLoginStore
import android.graphics.Color
import android.view.View
import android.widget.TextView
import date.DateUtils
import util.LocalCache
import chart.LineChartHelper
import listener.RetryClickListener
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.telriro.commonlib.view.customView.CircleImageView
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.base.BaseFragment
import com.telriro.word.R
import com.telriro.word.view.customView.MyMarkView
import app.word.callback.WordStarCallback
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter as ChartLabelFormatter
import app.click.listener.ImageRequests
import app.dispatch2.MultiClickListener
import login.checkLogin
import app.popup2.StudyReportPopup
import app.popup2.UserInfoPopup
import app.request.RequestPresenter
import json.JsonUtils
import params.RequestParams
import utils.MapUtils
import utils.ViewUtils
import app.net.Hosts
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements WordStarCallback, so study-report responses arrive in onWordStarred and drive every
 * chart and total on this screen.
 */
abstract class BaseWordStudyReportFragment : BaseFragment(), WordStarCallback {


    /**词库*/
    var powers: ArrayList<Map<String, Any>>? = null

    /**选择的类型*/
    var selectedType: Map<String, Any>? = null

    /**
     * Created in onWordStarred the first time its series arrives and reused afterwards; each wraps
     * one LineChart view from the layout.
     */
    var answerChart: LineChartHelper? = null
    var correctRateChart: LineChartHelper? = null
    /**
     * 记单词量和掌握量
     */
    private fun drawLineChart(
        data: List<*>,
        mLineChartHelper: LineChartHelper?,
        isLoading: Boolean,
        lineChart: LineChart,
        label: String,
        dataColor: Int,
        isMarkView2: Boolean,
        markviewResId: Int
    ) {
        // Point i sits at x = i with the series value, and wctDates gets a label at the same
        // index; each data item is parsed through toString, so it must read as a float.
        val wctValues = ArrayList<Entry>()
        val wctDates = ArrayList<String>()
        // The label calendar is a separate instance set to the report start, so advancing it below
        // never moves startCalendar.
        val calendar = Calendar.getInstance(Locale.CHINESE)
        calendar.time = startCalendar.time
        // The y ceiling is at least 100 and rises to the largest value in the series.
        var max = 100f
        for ((i, value) in data.withIndex()) {
            val it = value.toString().toFloat()
            wctValues.add(Entry(i.toFloat(), it))

            // Dates advance one day per point after the first: three values are labelled with the
            // start day and the two days after it.
            if (i != 0) {
                calendar.add(Calendar.DATE, 1)
            }
            val date = dateFormat.format(calendar.time)
            wctDates.add(date)
            if (it > max) {
                max = it
            }
        }
        // The value is cut down to whole tens before 50 is added. A ceiling of 123 becomes 170,
        // while 100 or 120 stays as it is.
        max = if (max % 10 == 0f) max else (max / 10).toInt() * 10 + 50f
        // Both calls in onWordStarred pass true, so each result rebuilds the chart: data is
        // cleared, axes, legend, marker and styling are set again, then applied.
        if (isLoading) {
            mLineChartHelper?.clearData()
            mLineChartHelper?.setXAxis(
                true,
                false,
                10f,
                Color.BLACK,
                2,
                10f,
                labelCount = 5
            )
            mLineChartHelper?.addDataSet(
                wctValues,
                label,
                0f,
                ViewUtils.getColor(requireContext(), dataColor),
                8f,
                2f,
                5f,
                2f,
                true,
                6f,
                ViewUtils.getColor(requireContext(), dataColor),
                false,
                Color.RED
            )
            //拖拽缩放
            mLineChartHelper?.setInteractionFlags(true, true, true, false, false, false, true, true)
            //图例
            mLineChartHelper?.setLegend(false)
            //x坐标
            mLineChartHelper?.let {
                (it.receiver as LineChart).xAxis.valueFormatter = ChartLabelFormatter(wctDates)
            }
            //左边轴
            mLineChartHelper?.setLeftAxis(
                true,
                context?.let { ViewUtils.getColor(it, R.color.chart_left) },
                max
            )
            //禁用左轴绘制的边轴线
            mLineChartHelper?.clearLeftLimitLines(null, 2f)
            //禁用右轴绘制的边轴线
            mLineChartHelper?.let {
                (it.receiver as LineChart).axisRight.isEnabled = false
            }
            mLineChartHelper?.clearRightLimitLines(null, 2f)
            //应用数据到图表
            mLineChartHelper?.applyData()
            //图表标记
            val mv = MyMarkView(requireContext(), isMarkView2, markviewResId)
            // A new marker is created on every rebuild and replaces the previous one on the chart.
            mv.chartView = lineChart // For bounds control
            lineChart.marker = mv // Set the marker to the chart
            //设置数据的边框
            mLineChartHelper?.setDataSetFlags(false, false)
            mLineChartHelper?.setDataSetColor(4)
            return
        }
        // This path only rescales the left axis to 0..max and swaps labels and entries, keeping
        // the styling set by an earlier rebuild.
        LogUtils.d("Manager不空")
        mLineChartHelper?.setLeftAxisRange(max, 0f)
        //x坐标标签
        mLineChartHelper?.setXLabels(wctDates)
        //更新数据
        mLineChartHelper?.updateEntries(wctValues)
    }

    /**
     * Shows the chosen lexicon's name on rtv_type, with an empty string when the map has no name;
     * nothing changes while selectedType is null.
     */
    fun updateTypeText() {
        if (selectedType != null) {
            findCachedView(R.id.rtv_type)?.let {
                (it as TextView).text = MapUtils.getValue(selectedType!!, "name", "")
            }
        }
    }

    /**
     * A detached fragment ignores the result, since views and resources below need a context.
     */
    override fun onWordStarred(data: RequestParams) {
        context ?: return
        when (data.code) {
            "0000" -> {
                findCachedView(R.id.tv_answer_count)?.let {
                    (it as TextView).text = data.getString("wordCount", "0")
                }
                findCachedView(R.id.tv_correct_rate)?.let {
                    (it as TextView).text = data.getString("powerWordCount", "0")
                }
                // The lexicon list is taken from the response only while powers is null, so a list
                // restored from cache in initViews is kept.
                if (powers == null) {
                    val p = data.get("powers")
                    if (p is List<*>) {
                        // The server list is cached before the 全部 entry with id -1 is prepended,
                        // so the cached JSON lacks that entry and initViews adds it again on
                        // restore.
                        powers = p as ArrayList<Map<String, Any>>?
                        if (powers?.isNotEmpty() == true) {
                            //先缓存下来
                            LocalCache.put("lexicons_cache_key", JsonUtils.toJson(powers))
                            powers?.add(0, hashMapOf("id" to -1, "name" to "全部"))
                        }
                    }
                    updateTypeText()
                }
                val wordCounts = data.get("wordCounts")
                val powerWordCounts = data.get("powerWordCounts")
                // Each series is drawn only when the response holds a list for it; a missing or
                // non-list value leaves that chart as it was.
                if (wordCounts is List<*>) {
                    if (answerChart == null) {
                        answerChart = LineChartHelper(findCachedView(R.id.line_chart_answer_count) as LineChart)
                    }
                    drawLineChart(
                        wordCounts,
                        answerChart,
                        true,
                        findCachedView(R.id.line_chart_answer_count) as LineChart,
                        "记词数",
                        R.color.course_yellow_50,
                        true,
                        R.drawable.pink_bg
                    )
                }
                if (powerWordCounts is List<*>) {
                    if (correctRateChart == null) {
                        correctRateChart = LineChartHelper(findCachedView(R.id.line_chart_correct_rate) as LineChart)
                    }
                    drawLineChart(
                        powerWordCounts,
                        correctRateChart,
                        true,
                        findCachedView(R.id.line_chart_correct_rate) as LineChart,
                        "掌握度",
                        R.color.colorPrimary,
                        true,
                        R.drawable.blur_bg
                    )
                }
            }
            "0003" -> {
                // Result code "0003" hands control to the login check; any other non-success code
                // shows the server message as a toast.
                context?.checkLogin()
            }
            else -> {
                ToastUtils.showShort(data.message)
            }
        }
    }

    /**
     * 更新日期
     */
    fun updateDateRange(tv: TextView?) {
        // The range text uses dateFormat, while the four chart edge labels use DateUtils with the
        // same yyyy-MM-dd pattern; a null tv skips only the range text.
        tv?.text = String.format(
            Locale.CHINESE,
            "%s 至 %s",
            dateFormat.format(startCalendar.time),
            dateFormat.format(endCalendar.time)
        )
        val startStr = DateUtils.format(startCalendar.time, "yyyy-MM-dd")
        (findCachedView(R.id.tv_chart_answer_start) as TextView?)?.text = startStr
        (findCachedView(R.id.tv_chart_correct_start) as TextView?)?.text = startStr
        val endStr = DateUtils.format(endCalendar.time, "yyyy-MM-dd")
        (findCachedView(R.id.tv_chart_answer_end) as TextView?)?.text = endStr
        (findCachedView(R.id.tv_chart_correct_end) as TextView?)?.text = endStr
    }
    abstract fun refreshReport()

    abstract fun loadData2()

    var sharePopup: StudyReportPopup? = null

    fun shareReport(currDateStr: String) {
        context ?: return
        // Sharing needs the parent WordStudyReportFragment's reportTitle; any other parent gives
        // an empty title, so the flow stops here with a toast.
        val s = if (parentFragment is WordStudyReportFragment) {
            (parentFragment as WordStudyReportFragment).reportTitle
        } else {
            ""
        }
        if (s.isNullOrEmpty()) {
            ToastUtils.showShort("背景图片加载失败!")
            return
        }

        // 获取头像图片
        (findCachedView(R.id.iv_head_pic) as CircleImageView).drawable.let {
            // The popup receives the current avatar drawable and is shown anchored to the share
            // button.
            UserInfoPopup(requireContext(), it).apply {
                showAtCenter(findCachedView(R.id.rtv_share) as RTextView, true)
            }
        }
    }

    override fun initViews() {
        val userInfo = UserLoginStore.getUserInfo()
        val context = context
        // The avatar URL is the media host followed by the stored headPortrait path; the default
        // image serves both as placeholder and on failure.
        val url = "${Hosts.MEDIA}${userInfo.headPortrait}"
        val head = findCachedView(R.id.iv_head_pic) as CircleImageView?
        val resId = R.mipmap.default_load_image
        if (context != null && head != null) {
            ImageRequests.buildRequest(context, url, resId)
                .error(resId)
                .into(head)
        }
        (findCachedView(R.id.tv_user_name) as TextView?)?.text = userInfo.nickName

        // An empty cache string means no stored lexicon list, leaving powers null so the next
        // successful response supplies it.
        val json = LocalCache.getString("lexicons_cache_key", "")
        if (json.isNotEmpty()) {
            powers = JsonUtils.fromJson(json) as ArrayList<Map<String, Any>>
            powers?.add(0, hashMapOf("id" to -1, "name" to "全部"))
        }
        (findCachedView(R.id.rtv_type) as RTextView?)?.setOnClickListener(MultiClickListener(this))
        (findCachedView(R.id.rtv_share) as RTextView?)?.setOnClickListener(RetryClickListener(this))
    }

    /**
     * The presenter is built on the first getService call and reused for the fragment's lifetime.
     */
    fun getService(): RequestPresenter = serviceLazy.value
    private val serviceLazy = lazy { RequestPresenter() }
    val dateFormat: SimpleDateFormat = DateUtils.getSafeDateFormat("yyyy-MM-dd")
    /**
     * Both ends start at the current moment; drawLineChart reads startCalendar, and
     * updateDateRange reads both.
     */
    val startCalendar: Calendar = Calendar.getInstance(Locale.CHINESE).apply { time = Date() }
    val endCalendar: Calendar = Calendar.getInstance(Locale.CHINESE).apply { time = Date() }

    /**view缓存*/
    private val viewCache = mutableMapOf<Int, View?>()
    override fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Only found views are cached, so an id missing from the layout, or asked for before the view
     * exists, is looked up again on the next call.
     */
    open fun findCachedView(resId: Int): View? {
        var cachedView = viewCache[resId]
        if (cachedView == null) {
            val view = view
            if (view != null) {
                cachedView = view.findViewById(resId)
                if (cachedView != null) {
                    viewCache[resId] = cachedView
                }
            }
        }
        return cachedView
    }
    /**
     * Clearing after the view is destroyed stops the cache from returning views of the old
     * hierarchy once a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        /**
         * 默认索引
         */
        const val defaultIndex = 0
    }
}
