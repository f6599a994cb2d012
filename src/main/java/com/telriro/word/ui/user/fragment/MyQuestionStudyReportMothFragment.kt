/*
 * Shows a question-practice report one month at a time. initViews sets the range to run from a
 * month and a day back to a day back, and it wires the previous and next buttons to onClick.
 * onClick moves both calendars by a month. A forward move is refused when it would put the end
 * after the current time. Each range change redraws tv_time and calls the companion requestReport,
 * which sends the token, the dates, an optional lexiconId and reportType 1 through the fragment's
 * reportHelper.
 */
package com.telriro.word.ui.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import dates.putFormattedDate
import utils.getValue
import params.RequestParams
import app.ui.income.MmkvLoader.loadFromMmkv as putMmkvString
import java.util.Calendar

class MyQuestionStudyReportMothFragment : BaseQuestionStudyReportFragment(), View.OnClickListener {

    companion object {

        /**
         * Kept in the companion, so it reads the calendars and selection of the fragment passed in
         * rather than of an implicit receiver.
         */
        fun requestReport(
            fragment: MyQuestionStudyReportMothFragment,
            loadStatus: LoadStatus,
            showTime: Boolean = true
        ) {
            val params = RequestParams(null)
            // 从登录信息中取出 token 放入参数
            putMmkvString("userLoginInfoFile", "userToken", "", "mmkvWithID(USER_LOGIN_FI\u2026g(UserInfo.KEY_TOKEN, \"\")", params, "token")
            // Every caller in this class leaves showTime at its default, so each request carries
            // beginTime and endTime.
            if (showTime) {
                putFormattedDate(fragment.startCalendar, "yyyy-MM-dd", params, "beginTime")
                putFormattedDate(fragment.endCalendar, "yyyy-MM-dd", params, "endTime")
            }
            // lexiconId is added only while a type is selected, with "" when that selection lacks
            // an "id".
            if (fragment.selectedType != null) {
                params.put("lexiconId", fragment.selectedType!!.getValue("id", ""))
            }
            params.put("reportType", 1)
            fragment.reportHelper.loadData(params, loadStatus)
        }
    }

    init {
        reportHelper.attachView(this)
    }

    /**
     * Starts at 1 and takes the "type" argument when one is supplied.
     */
    var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            type = bundle.getInt("type", type)
        }
    }

    override fun initViews() {
        super.initViews()
        startCalendar.add(Calendar.DAY_OF_MONTH, -1)
        startCalendar.add(Calendar.MONTH, -1)
        // With both calendars on 15 March, the start becomes 14 February and the end 14 March.
        endCalendar.add(Calendar.DAY_OF_MONTH, -1)
        view?.findViewById<TextView>(R.id.tv_time).showDateRange()

        view?.findViewById<TextView>(R.id.tv_answer_count_title)?.text = "本月刷题"
        view?.findViewById<TextView>(R.id.tv_correct_rate_title)?.text = "本月正确率"
        // These reuse the week-button ids, but here they page by month.
        view?.findViewById<RTextView>(R.id.rtv_last_week)?.setOnClickListener(this)
        view?.findViewById<RTextView>(R.id.rtv_next_week)?.setOnClickListener(this)
    }


    override fun setupCharts() {
        requestReport(this, LoadStatus.OPERATE)
    }

    override fun loadReportData() {
        shareReport(view?.findViewById<TextView>(R.id.tv_time)!!.text.toString())
    }

    override fun loadData() {
        // loadData differs from setupCharts only in asking for LAYOUT status instead of OPERATE.
        requestReport(this, LoadStatus.LAYOUT)
    }

    override fun getLayoutId(): Int {
        return 2131493054
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rtv_last_week -> {
                // Paging back has no lower bound; both ends move together, so the month-long span
                // is kept.
                startCalendar.add(Calendar.MONTH, -1)
                endCalendar.add(Calendar.MONTH, -1)
                view?.findViewById<TextView>(R.id.tv_time).showDateRange()
                requestReport(this, LoadStatus.OPERATE)

            }

            R.id.rtv_next_week -> {
                // The exact millis are saved because Calendar clamps month arithmetic: 31 January
                // plus one month gives 28 or 29 February, and subtracting a month again would land
                // on the 28th instead of the 31st.
                val previousEnd = endCalendar.timeInMillis
                endCalendar.add(Calendar.MONTH, 1)
                if (endCalendar.timeInMillis > System.currentTimeMillis()) {
                    ToastUtils.showShort("当前已是最后一月数据!")
                    endCalendar.timeInMillis = previousEnd

                    return
                }
                // The start moves only after the end check passes, so a refused step leaves both
                // calendars unchanged.
                startCalendar.add(Calendar.MONTH, 1)
                view?.findViewById<TextView>(R.id.tv_time).showDateRange()
                requestReport(this, LoadStatus.OPERATE)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        reportHelper.detachView()
    }
}
