/*
 * Shows a one-month study report: initViews sets a date range ending the day before the calendars'
 * starting point, and the previous and next buttons move both ends by one month. After each move
 * the date label is redrawn and the report reloads through loadReport. loadReport builds request
 * params from the stored login token, the date range and the selected type, then passes them to
 * the shared service. That service has this fragment attached from construction until onDestroy.
 */
package com.telriro.word.ui.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import utils.MapUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.tencent.mmkv.MMKV.mmkvWithID
import params.RequestParams
import java.util.Calendar

class MyWordStudyReportMothFragment : BaseWordStudyReportFragment(), View.OnClickListener {
    /**
     * Set in onCreate from the "type" argument; keeps 1 when the argument is missing.
     */
    var type = 1

    companion object {
        fun newInstance(type: Int = 1): MyWordStudyReportMothFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = MyWordStudyReportMothFragment()
            fragment.arguments = args
            return fragment
        }
    }

    init {
        getService().attachView(this)
    }

    override fun getLayoutId(): Int {
        return 2131493056
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The current value is the fallback, so a missing key leaves type at 1.
            type = it.getInt("type", type)
        }
    }

    override fun initViews() {
        super.initViews()
        // The start moves back one day and then one month, and the end moves back one day, so the
        // range is one month ending the day before. For example, if both start at 15 March, the
        // range runs from 14 February to 14 March.
        startCalendar.add(Calendar.DATE, -1)
        startCalendar.add(Calendar.MONTH, -1)
        endCalendar.add(Calendar.DATE, -1)
        updateDateRange(requireView().findViewById(R.id.tv_time))
        requireView().findViewById<TextView>(R.id.tv_answer_count_title)?.text = "本月记词"
        requireView().findViewById<TextView>(R.id.tv_correct_rate_title)?.text = "本月掌握词数"
        requireView().findViewById<RTextView>(R.id.rtv_last_week)?.setOnClickListener(this)
        requireView().findViewById<RTextView>(R.id.rtv_next_week)?.setOnClickListener(this)
    }

    override fun loadData() {
        loadReport(LoadStatus.LAYOUT)
    }

    override fun loadData2() {
        loadReport(LoadStatus.OPERATE)
    }

    override fun refreshReport() {
        shareReport(requireView().findViewById<TextView>(R.id.tv_time).text.toString())
    }

    /**
     * isDate defaults to true, so loadData and loadData2 both send the date range and differ only
     * in LoadStatus.
     */
    fun loadReport(status: LoadStatus, isDate: Boolean = true) {
        val p = getService()
        val params = RequestParams(null)
        val token =
            mmkvWithID("userLoginInfoFile").getString("userToken", "")
        params.put("token", token)
        if (isDate) {
            params.put("beginTime", TimeUtils.date2String(startCalendar.time, "yyyy-MM-dd"))
            params.put("endTime", TimeUtils.date2String(endCalendar.time, "yyyy-MM-dd"))
        }
        val power = selectedType
        // The selected type's id is sent as "power" only when a type is chosen and its id is not
        // the -1 fallback.
        if (power != null && MapUtils.getValue(power, "id", -1) != -1) {
            params.put("power", MapUtils.getValue(power, "id", ""))
        }
        // Every request from this fragment sends reportType 0.
        params.put("reportType", 0)
        p.loadData(params, status)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rtv_last_week -> {
                startCalendar.add(Calendar.MONTH, -1)
                endCalendar.add(Calendar.MONTH, -1)
                updateDateRange(requireView().findViewById(R.id.tv_time))
                loadReport(LoadStatus.OPERATE)
            }
            R.id.rtv_next_week -> {
                // 结束时间不能晚于当前时间
                val previousEnd = endCalendar.timeInMillis
                endCalendar.add(Calendar.MONTH, 1)
                if (endCalendar.timeInMillis > System.currentTimeMillis()) {
                    ToastUtils.showShort("当前已是最后一月数据!")
                    endCalendar.timeInMillis = previousEnd
                    return
                }
                // The start moves only after the end passes the check, so a rejected click leaves
                // the range unchanged.
                startCalendar.add(Calendar.MONTH, 1)
                updateDateRange(requireView().findViewById(R.id.tv_time))
                loadReport(LoadStatus.OPERATE)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in init.
        getService().detachView()
    }
}
