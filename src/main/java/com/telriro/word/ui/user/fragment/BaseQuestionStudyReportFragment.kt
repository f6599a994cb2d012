/*
 * Base fragment for a study report screen that shows the signed-in user's avatar and nickname, a
 * type selector and two line charts of answer counts and accuracy. initViews seeds the type list
 * and wires the type and share buttons, then report responses arrive through onWordStarred, which
 * fills the summary text and hands each numeric series to drawLineChart. Each chart's
 * LineChartHelper is created the first time data arrives for it and reused afterwards. All view
 * lookups go through findViewCached, whose cache is emptied in onDestroyView. startCalendar and
 * endCalendar are shared by the chart's date axis and the date-range labels, and subclasses supply
 * setupCharts and loadReportData.
 */
package com.telriro.word.ui.user.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.word.callback.WordStarCallback
import chart.LineChartHelper
import app.dialog.ClickActionListener
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.view.customView.CircleImageView
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.bean.UserInfo
import com.telriro.word.view.customView.MyMarkView
import utils.MapUtils
import utils.ViewUtils
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter as ChartLabelFormatter
import app.click.listener.ImageRequests
import app.listener.DispatchClickListener
import login.LoginNavigator
import json.JsonUtils
import params.RequestParams
import app.popup2.StudyReportPopup
import app.popup2.UserInfoPopup
import app.request.RequestPresenter
import text.TextLocalizer
import date.DateUtils
import util.LocalCache
import app.net.Hosts
import app.media.UserLoginStore
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

abstract class BaseQuestionStudyReportFragment : BaseFragment(), WordStarCallback {

    val reportHelper by lazy { RequestPresenter() }

    /**
     * Shared by the x-axis labels built in drawLineChart and the range text written by
     * showDateRange, so both show dates in the same form.
     */
    val dateFormat: SimpleDateFormat = DateUtils.getSafeDateFormat("yyyy-MM-dd")

    /**
     * Both calendars start at the current moment. startCalendar gives the date of the first chart
     * point, and both bound the text in showDateRange.
     */
    val startCalendar: Calendar = Calendar.getInstance(Locale.CHINESE).also {
        it.time = Date()
    }
    val endCalendar: Calendar = Calendar.getInstance(Locale.CHINESE).also {
        it.time = Date()
    }

    /**
     * Each entry is a map whose "name" value is shown on the type button. The field is null only
     * before initViews runs, and onWordStarred adopts the server's list only while it is still
     * null.
     */
    var lexicons: ArrayList<Map<String, Any>>? = null
    var selectedType: Map<String, Any>? = null

    var shareHost: StudyReportPopup? = null

    /**
     * Created inside onWordStarred the first time its series arrives, then reused so later
     * responses redraw through the same helper.
     */
    var answerChart: LineChartHelper? = null
    var correctRateChart: LineChartHelper? = null
    /**
     * Maps view ids to views already found, so repeated lookups skip findViewById.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()


    override fun initViews() {
        val userInfo: UserInfo = UserLoginStore.getUserInfo()
        val context = context
        val headPicUrl: String? = Hosts.MEDIA + userInfo.headPortrait
        val defaultResId = com.telriro.commonlib.R.mipmap.default_load_image
        val imageView = findViewCached(R.id.iv_head_pic) as CircleImageView?
        if (context != null && imageView != null) {
            ImageRequests.buildRequest(context, headPicUrl, defaultResId).error(defaultResId).into(
                imageView
            )
        }
        val userNameView = findViewCached(R.id.tv_user_name) as TextView?
        userNameView?.text = userInfo.nickName

        // Three fixed entries are set here and the first one is selected, so the type button has a
        // value before any response arrives.
        val list = ArrayList<Map<String, Any>>()
        list.add(mapOf("id" to 0, "name" to "全部",))
        list.add(mapOf("id" to 1, "name" to "日语考级",))
        list.add(mapOf("id" to 6, "name" to TextLocalizer.localize("高考日语"),))
        this.lexicons = list
        this.selectedType = list[0]

        val typeView = findViewCached(R.id.rtv_type) as RTextView?
        if (typeView != null) {
            val dispatchClickListener: View.OnClickListener = DispatchClickListener(this)
            typeView.setOnClickListener(dispatchClickListener)
        }
        val shareView = findViewCached(R.id.rtv_share) as RTextView?
        if (shareView != null) {
            val clickActionListener: View.OnClickListener = ClickActionListener(this)
            shareView.setOnClickListener(clickActionListener)
        }
    }

    /**
     * Returns the cached view if there is one. Otherwise it searches the fragment's current view,
     * which is null when no view exists.
     */
    fun findViewCached(viewId: Int): View? {
        var view: View? = this.viewCache[viewId]
        if (view != null) {
            return view
        } else {
            view = this.view?.findViewById(viewId)
            // A miss is not stored, so a view that is absent now is searched for again on the next
            // call.
            if (view != null) {
                this.viewCache[viewId] = view!!
            }
            return view
        }
    }

    abstract fun setupCharts()

    abstract fun loadReportData()

    override fun clearViewCache() {
        this.viewCache.clear()
    }

    /**
     * The cache is cleared after super so it holds no views from the destroyed hierarchy. Without
     * this, findViewCached would keep returning those old views after the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.clearViewCache()
    }

    /**
     * Only a code of "0000" updates the screen. "0003" goes to the login check, and any other code
     * shows the response message as a toast.
     */
    override fun onWordStarred(result: RequestParams) {
        // Once the fragment has no context there is nothing to update, and the later steps that
        // need a context are skipped.
        if (this.context == null) {
            return
        }
        val code = result.code
        if ("0000" == code) {
            val answerCountView = findViewCached(R.id.tv_answer_count) as TextView?
            answerCountView?.text = result.getString("questionCount", "0")
            val correctView = findViewCached(R.id.tv_correct_rate) as TextView?
            correctView?.text = result.getString("accuracy", "0.0%")

            if (this.lexicons == null) {
                val lexiconsList = result.get("lexicons")
                // If the server's list is empty, selectedType and the cached copy stay unchanged,
                // but showSelectedType still runs.
                if (lexiconsList is List<*>) {
                    this.lexicons = lexiconsList as ArrayList<Map<String, Any>>?
                    if (lexicons!!.isNotEmpty()) {
                        this.selectedType = lexicons!![0]
                        LocalCache.put("lexicons_cache_key", JsonUtils.toJson(this.lexicons))
                    }
                }
                this.showSelectedType()
            }

            val questionCounts = result.get("questionCounts")
            val accuracys = result.get("accuracys")
            if (questionCounts is List<*>) {
                // Here the helper is created only if it is missing. The chart view is fetched
                // again below so the current view is passed in every time.
                if (this.answerChart == null) {
                    val lineChartView = findViewCached(R.id.line_chart_answer_count) as LineChart
                    this.answerChart = LineChartHelper(lineChartView)
                }
                val lineChartView = findViewCached(R.id.line_chart_answer_count) as LineChart
                this.drawLineChart(
                    questionCounts, answerChart, true, lineChartView,
                    "答题数", R.color.color_purple, true, R.drawable.count_marker_view
                )
            }
            if (accuracys is List<*>) {
                if (this.correctRateChart == null) {
                    val lineChartView = findViewCached(R.id.line_chart_correct_rate) as LineChart
                    this.correctRateChart = LineChartHelper(lineChartView)
                }
                val lineChartView = findViewCached(R.id.line_chart_correct_rate) as LineChart
                this.drawLineChart(
                    accuracys, correctRateChart, true, lineChartView,
                    "正确率", R.color.colorPrimary, false, R.drawable.rate_marker_view
                )
            }
        } else if ("0003" == code) {
            val loginContext = this.context
            if (loginContext != null) {
                LoginNavigator.checkLogin(loginContext)
            }
        } else {
            ToastUtils.showShort(result.message)
        }
    }

    /**
     * Builds one point per value, with x set to its index and a date label starting at
     * startCalendar and rising by one day per point. It then either rebuilds the chart fully or
     * only refreshes its axis range, labels and entries.
     */
    fun drawLineChart(
        chartData: List<*>, chartHelper: LineChartHelper?, isRateChart: Boolean,
        lineChart: LineChart?, label: String, colorId: Int,
        enableHighlight: Boolean, markerLayoutResId: Int
    ) {
        val entries = ArrayList<Entry>()
        val dates = ArrayList<String>()
        val calendar = Calendar.getInstance(Locale.CHINESE)
        calendar.setTime(startCalendar.getTime())
        // The axis ceiling never falls below 100. For example, values 30 and 80.5 leave maxValue
        // at 100, which is a multiple of ten and so stays 100.
        var maxValue = 100f
        var index = 0
        for (value in chartData) {
            // Each value is parsed from its string form, so a non-numeric element throws
            // NumberFormatException.
            val floatValue = value.toString().toFloat()
            entries.add(Entry(index.toFloat(), floatValue))
            // The first point keeps the start date, so three values are labelled start, start plus
            // one day and start plus two days.
            if (index != 0) {
                calendar.add(Calendar.DATE, 1)
            }
            dates.add(dateFormat.format(calendar.getTime()))
            if (floatValue > maxValue) {
                maxValue = floatValue
            }
            index++
        }
        // Leave headroom above the largest value when it is not a multiple of ten
        val maxValueRounded: Float
        if (maxValue % 10.0f != 0.0f) {
            // The value is cut down to whole tens before 50 is added: 123.5 gives 170, while
            // 120 stays at 120.
            maxValueRounded = (maxValue / 10.0f).toInt() * 10.0f + 50
        } else {
            maxValueRounded = maxValue
        }

        // The true branch resets the helper and sets the axes, data set, interaction, legend,
        // limit lines and marker before applyData. Every shown call passes true.
        if (isRateChart) {
            if (chartHelper != null) {
                chartHelper.clearData()
            }
            if (chartHelper != null) {
                chartHelper.setXAxis(true, false, 10.0f, Color.BLACK, 2, 10.0f, 5)
            }
            if (chartHelper != null) {
                val lineColor = ViewUtils.getColor(requireContext(), colorId)
                val bgColor = ViewUtils.getColor(requireContext(), colorId)
                chartHelper.addDataSet(
                    entries, label, 0.0f, lineColor,
                    8.0f, 2.0f, 5.0f, 2.0f, true,
                    6.0f, bgColor, false, Color.RED
                )
            }
            if (chartHelper != null) {
                chartHelper.setInteractionFlags(
                    true, true, true, false,
                    false, false, true, true
                )
            }
            if (chartHelper != null) {
                chartHelper.setLegend(false)
            }
            if (chartHelper != null) {
                (chartHelper.receiver as LineChart).xAxis.valueFormatter = ChartLabelFormatter(dates)
            }
            if (chartHelper != null) {
                val gridColor = context?.let { ViewUtils.getColor(it, R.color.gray) }
                chartHelper.setLeftAxis(true, gridColor, maxValueRounded)
            }
            if (chartHelper != null) {
                chartHelper.clearLeftLimitLines(null, 2.0f)
            }
            if (chartHelper != null) {
                (chartHelper.receiver as LineChart).axisRight.isEnabled = false
            }
            if (chartHelper != null) {
                chartHelper.clearRightLimitLines(null, 2.0f)
            }
            if (chartHelper != null) {
                chartHelper.applyData()
            }
            // The marker is attached to the lineChart argument, not to the helper's receiver. The
            // calls in onWordStarred pass the same chart view for both.
            val markerView = MyMarkView(this.requireContext(), enableHighlight, markerLayoutResId)
            markerView.setChartView(lineChart)
            // This throws if lineChart is null, even though chartHelper was null-checked.
            lineChart!!.setMarker(markerView)
            if (chartHelper != null) {
                chartHelper.setDataSetFlags(false, false)
            }
            if (chartHelper != null) {
                chartHelper.setDataSetColor(4)
            }
        } else {
            // This branch only changes the left-axis range, the x labels and the entries, so it
            // relies on a chart already set up by the full branch.
            LogUtils.d("Manager不空")
            if (chartHelper != null) {
                chartHelper.setLeftAxisRange(maxValueRounded, 0f)
            }
            if (chartHelper != null) {
                chartHelper.setXLabels(dates)
            }
            if (chartHelper != null) {
                chartHelper.updateEntries(entries)
            }
        }
    }

    /**
     * When no type is selected, the button text is left as it is. A missing "name" value shows as
     * an empty string.
     */
    fun showSelectedType() {
        if (this.selectedType != null) {
            val typeView = findViewCached(R.id.rtv_type) as RTextView?
            if (typeView != null) {
                typeView.setText(MapUtils.getValue(this.selectedType!!, "name", ""))
            }
        }
    }

    /**
     * Writes "start 至 end" on the receiver when it is not null. The four chart start and end
     * labels are updated either way.
     */
    fun TextView?.showDateRange() {
        if (this != null) {
            this.text = String.format(
                Locale.CHINESE,
                "%s 至 %s",
                dateFormat.format(startCalendar.getTime()),
                dateFormat.format(endCalendar.getTime())
            )
        }

        val startDateFormatted = DateUtils.format(startCalendar.getTime(), "yyyy-MM-dd")
        val chartAnswerStart = findViewCached(R.id.tv_chart_answer_start) as TextView?
        chartAnswerStart?.text = startDateFormatted
        val chartCorrectStart = findViewCached(R.id.tv_chart_correct_start) as TextView?
        chartCorrectStart?.text = startDateFormatted
        val endDateFormatted = DateUtils.format(endCalendar.getTime(), "yyyy-MM-dd")
        val chartAnswerEnd = findViewCached(R.id.tv_chart_answer_end) as TextView?
        chartAnswerEnd?.text = endDateFormatted
        val chartCorrectEnd = findViewCached(R.id.tv_chart_correct_end) as TextView?
        chartCorrectEnd?.text = endDateFormatted
    }

    /**
     * The background image URL is read only from a QuestionStudyReportFragment parent. Under any
     * other parent it stays empty and the failure toast is shown.
     */
    fun shareReport(currDateStr: String) {
        if (this.context == null) {
            return
        }
        var imageUrl: CharSequence? = ""
        val parentFragment = this.parentFragment
        if (parentFragment is QuestionStudyReportFragment) {
            imageUrl = parentFragment.imageUrl
        }

        if (imageUrl.isNullOrEmpty()) {
            ToastUtils.showShort("背景图片加载失败!")
            return
        } else {
            // The popup is built from the head picture's drawable and centred with the share
            // button as anchor. The non-null casts throw if either view is missing.
            val popup = UserInfoPopup(
                this.requireContext(), (this.findViewCached(
                    R.id.iv_head_pic) as CircleImageView).drawable)
            popup.showAtCenter(this.findViewCached(R.id.rtv_share) as RTextView, true)
        }
    }

    companion object {
        const val DEFAULT_FLAG7: Int = 0
    }
}
