/*
 * Shows a word-memorization report for a date range the user picks. It uses the same picker flow
 * as the custom question report, but it talks to the presenter returned by getService() and names
 * its hooks loadData2 and refreshReport. initViews sets a two-day default range, hides the paging
 * buttons and makes tv_time open the picker. loadData opens the picker, and each chosen range goes
 * through the companion requestReport. That call adds a "power" filter only for a selection with a
 * real id and sends reportType 0.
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
import params.RequestParams
import app.ui.income.MmkvLoader.loadFromMmkv as putMmkvString
import java.util.Calendar

class MyWordStudyReportCustomFragment : BaseWordStudyReportFragment() {


    companion object {

        /**
         * The type given here is stored under "type", and onCreate reads it back into the type
         * field.
         */
        fun newInstance(type: Int = 1): MyWordStudyReportCustomFragment {
            return MyWordStudyReportCustomFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }

        fun requestReport(
            fragment: MyWordStudyReportCustomFragment,
            loadStatus: LoadStatus,
            showTime: Boolean = true
        ) {
            val params = RequestParams(null)
            // 从登录信息中取出 token 放入参数
            putMmkvString("userLoginInfoFile", "userToken", "", "mmkvWithID(USER_LOGIN_FI\u2026g(UserInfo.KEY_TOKEN, \"\")", params, "token")
            if (showTime) {
                putFormattedDate(fragment.startCalendar, "yyyy-MM-dd", params, "beginTime")
                putFormattedDate(fragment.endCalendar, "yyyy-MM-dd", params, "endTime")
            }
            if (fragment.selectedType != null) {
                // A selection whose "id" is missing or -1 sends no power, so it is treated like no
                // selection; otherwise the id is read again with a "" fallback.
                if (fragment.selectedType!!.getValue("id", -1) != -1) {
                    params.put("power", fragment.selectedType!!.getValue("id", ""))
                }
            }
            // Fixed at 0 for the word report, against 1 in the question reports.
            params.put("reportType", 0)
            fragment.getService().loadData(params, loadStatus)
        }
    }

    init {
        // Attached at construction and detached in onDestroy.
        getService().attachView(this)
    }

    /**
     * Defaults to 1; newInstance and onCreate overwrite it from the "type" argument.
     */
    var type = 1


    override fun initViews() {
        super.initViews()
        // 生成最近两天的时间

        startCalendar.add(Calendar.DAY_OF_MONTH, -2)
        // With both calendars on the 10th, this gives the 8th to the 9th.
        endCalendar.add(Calendar.DAY_OF_MONTH, -1)
        view?.findViewById<RTextView>(R.id.rtv_last_week)!!.setVisible(false)
        view?.findViewById<RTextView>(R.id.rtv_next_week)!!.setVisible(false)
        view?.findViewById<TextView>(R.id.tv_answer_count_title)?.text = "记词数"
        // The label is written through updateDateRange here, where the question screens use
        // showDateRange.
        updateDateRange(view?.findViewById<TextView>(R.id.tv_time))
        view?.findViewById<TextView>(R.id.tv_time)?.setOnClickListener { showDatePicker() }
    }

    override fun loadData2() {

        // The first report uses OPERATE status and the default range.
        requestReport(this, LoadStatus.OPERATE)
    }

    override fun refreshReport() {
        // Shares the label text as displayed; the `!!` throws after the view is gone.
        shareReport(view?.findViewById<TextView>(R.id.tv_time)!!.text.toString())
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            type = bundle.getInt("type", type)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getService().detachView()
    }

    /**
     * Created on the first showDatePicker call and reused, keeping the dates it was built with.
     */
    private var datePopup: DateRangePickerPopup? = null
    override fun loadData() {
        // The first load waits for the user to choose a range rather than requesting immediately.
        showDatePicker()
    }

    override fun getLayoutId(): Int {
        return 2131493056
    }

    fun showDatePicker() {
        if (datePopup == null) {
            datePopup = DateRangePickerPopup(
                requireContext(),
                startCalendar.time,
                endCalendar.time,
                object : DateRangePickerPopup.DateRangeListener {
                    override fun onRangeSelected(
                        startDate: java.util.Date,
                        endDate: java.util.Date
                    ) {
                        // The qualified this reaches the fragment's calendars from inside the
                        // anonymous listener.
                        this@MyWordStudyReportCustomFragment.startCalendar.time = startDate
                        this@MyWordStudyReportCustomFragment.endCalendar.time = endDate
                        updateDateRange(view?.findViewById<TextView>(R.id.tv_time))
                        // A viewStatus of 0 gives an OPERATE reload; anything else, or no
                        // statusView, gives LAYOUT.
                        val loadStatus =
                            if (statusView?.viewStatus == 0) LoadStatus.OPERATE else LoadStatus.LAYOUT
                        requestReport(this@MyWordStudyReportCustomFragment, loadStatus)
                    }
                }
            )
        }

        // An open popup is dismissed before being re-shown under tv_time, so only one popup is on
        // screen.
        datePopup?.takeIf { it.isShowing }?.dismiss()
        datePopup?.showAtBottom(view?.findViewById<TextView>(R.id.tv_time))

    }


}
