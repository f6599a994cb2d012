/*
 * Shows a question-practice report for a date range the user picks. initViews moves the start and
 * end calendars to a two-day default, hides the week-paging buttons and makes the time label open
 * the range picker. loadData opens that picker rather than requesting at once. A chosen range is
 * written back into the calendars and then sent through requestReport. requestReport builds the
 * token, date, lexicon and report-type parameters for reportHelper, which is attached at
 * construction and detached in onDestroy.
 */
package com.telriro.word.ui.user.fragment

import android.os.Bundle
import android.widget.TextView
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import dates.putFormattedDate
import utils.getValue
import utils.setVisible
import app.popup2.DateRangePickerPopup
import java.util.Date
import app.request.RequestPresenter as QuestionStudyReportHelper
import params.RequestParams
import app.ui.income.MmkvLoader.loadFromMmkv as putMmkvString
import java.util.Calendar

class MyQuestionStudyReportCustomFragment :
    BaseQuestionStudyReportFragment() {

    companion object {
        const val TYPE_DEFAULT = 0
    }

    /**
     * Attaching in the initializer binds the helper as soon as the fragment object exists, before
     * onCreate, and onDestroy's detachView is its pair.
     */
    init {
        reportHelper.attachView(this)
    }

    override fun initViews() {
        super.initViews()
        // 生成最近两天的时间
        startCalendar.add(Calendar.DAY_OF_MONTH, -2)
        // Together with the start shift above, calendars that both hold the 10th become a range
        // from the 8th to the 9th.
        endCalendar.add(Calendar.DAY_OF_MONTH, -1)
        // The `!!` throws if the view or either button is missing; the buttons are hidden because
        // this screen changes its range only through the picker.
        view?.findViewById<RTextView>(R.id.rtv_last_week)!!.setVisible(false)
        view?.findViewById<RTextView>(R.id.rtv_next_week)!!.setVisible(false)
        view?.findViewById<TextView>(R.id.tv_time).showDateRange()
        view?.findViewById<TextView>(R.id.tv_time)?.setOnClickListener { showDatePicker() }
        view?.findViewById<TextView>(R.id.tv_answer_count_title)?.text = "刷题数"
    }

    /**
     * Defaults to 1 and is replaced in onCreate only when the arguments carry a "type" entry.
     */
    var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            type = bundle.getInt("type", type)
        }
    }

    override fun setupCharts() {
        // The first request uses OPERATE status and the default two-day range.
        requestReport(reportHelper, this, LoadStatus.OPERATE)
    }

    override fun loadReportData() {
        // Shares the label text as shown, so the shared range matches the screen; the `!!` throws
        // once the view is gone.
        shareReport(view?.findViewById<TextView>(R.id.tv_time)!!.text.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        reportHelper.detachView()
    }

    /**
     * Built on the first showDatePicker call and reused afterwards, so its constructor dates are
     * the calendars as they were at that moment.
     */
    private var datePopup: DateRangePickerPopup? = null
    override fun loadData() {
        showDatePicker()
    }

    override fun getLayoutId(): Int {
        return 2131493054
    }

    fun showDatePicker() {
        if (datePopup == null) {
            datePopup = DateRangePickerPopup(
                requireContext(),
                startCalendar.time,
                endCalendar.time,
                object : DateRangePickerPopup.DateRangeListener {
                    override fun onRangeSelected(startDate: java.util.Date, endDate: java.util.Date) {
                        startCalendar.time = startDate
                        endCalendar.time = endDate
                        view?.findViewById<TextView>(R.id.tv_time).showDateRange()
                        // A statusView whose viewStatus is 0 gets an OPERATE reload; any other
                        // value, or no statusView, gets LAYOUT.
                        val loadStatus = if (statusView?.viewStatus == 0) LoadStatus.OPERATE else LoadStatus.LAYOUT
                        requestReport(reportHelper, this@MyQuestionStudyReportCustomFragment, loadStatus)
                    }
                }
            )
        }

        // An open popup is dismissed before being shown again, so repeated taps re-anchor one
        // popup instead of stacking it.
        datePopup?.takeIf { it.isShowing }?.dismiss()
        datePopup?.showAtBottom(view?.findViewById<TextView>(R.id.tv_time))

    }

    private fun requestReport(
        mPresenter: QuestionStudyReportHelper,
        owner: MyQuestionStudyReportCustomFragment,
        loadStatus: LoadStatus,
        showTime: Boolean = true
    ) {
        val params = RequestParams(null)
        // 从登录信息中取出 token 放入参数
        putMmkvString("userLoginInfoFile", "userToken", "", "mmkvWithID(USER_LOGIN_FI\u2026g(UserInfo.KEY_TOKEN, \"\")", params, "token")
        // showTime defaults to true; with false the request carries no beginTime or endTime.
        if (showTime){
            putFormattedDate(owner.startCalendar, "yyyy-MM-dd", params, "beginTime")
            putFormattedDate(owner.endCalendar, "yyyy-MM-dd", params, "endTime")
        }

        // lexiconId is sent only when a type is selected, and it falls back to "" when the
        // selection has no "id".
        if (owner.selectedType != null) {
            params.put("lexiconId", owner.selectedType!!.getValue("id", ""))
        }
        // Fixed at 1 for the question reports; the word report below sends 0.
        params.put("reportType", 1)
        mPresenter.loadData(params, loadStatus)
    }
}
