/*
 * Shows a one-week study report and, on the first successful response, passes the report's
 * background image up to the parent report page. initViews sets a seven-day range ending the day
 * before the calendars' starting point. The previous and next buttons shift both ends by seven
 * days, redraw the week label and reload. loadReport builds the request from the stored token, an
 * optional date range and the selected type, and hands it to the service, which is attached in
 * init and detached in onDestroy.
 */
package com.telriro.word.ui.user.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import utils.MapUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.tencent.mmkv.MMKV.mmkvWithID
import app.click.listener.ImageLoader
import params.RequestParams
import app.net.Hosts
import java.util.Calendar

class MyWordStudyReportWeekFragment : BaseWordStudyReportFragment(), View.OnClickListener {

    init {
        getService().attachView(this)
    }

    /**
     * Image path taken from the first successful response; it stays null until that response
     * arrives.
     */
    var bgImageUrl: String? = null
    /**
     * Once this is true, later reloads never replace the parent's background.
     */
    var bgImageLoaded = false
    override fun getLayoutId(): Int {
        return 2131493057
    }

    override fun initViews() {
        super.initViews()
        // If both calendars start at 15 March, the range becomes 8 March to 14 March.
        startCalendar.add(Calendar.DATE, -7)
        endCalendar.add(Calendar.DATE, -1)
        updateDateRange(requireView().findViewById(R.id.tv_week))
        requireView().findViewById<TextView>(R.id.tv_answer_count_title)?.text = "本周记词"
        requireView().findViewById<TextView>(R.id.tv_correct_rate_title)?.text = "本周掌握词数"
        requireView().findViewById<RTextView>(R.id.rtv_last_week)?.setOnClickListener(this)
        requireView().findViewById<RTextView>(R.id.rtv_next_week)?.setOnClickListener(this)
    }

    override fun onWordStarred(data: RequestParams) {
        // 背景图只在第一次成功返回时设置到父页面
        if (data.getCode() == "0000" && !bgImageLoaded) {
            // "/Images/study/1.png" is passed as the default for when the response has no bgImage.
            this.bgImageUrl = data.getString("bgImage", "/Images/study/1.png")
            // The flag is set even when the parent is not a WordStudyReportFragment, so no later
            // response tries again.
            bgImageLoaded = true
            val fragment = parentFragment
            if (fragment is WordStudyReportFragment) {
                fragment.reportTitle = bgImageUrl
                val ctx = fragment.context
                // The full URL is Hosts.MEDIA followed by the stored path; the image loads only if
                // the parent has a context and an iv_bg view.
                val finalUrl2 = Hosts.MEDIA + fragment.reportTitle
                val imageView = fragment.view?.findViewById<ImageView>(R.id.iv_bg)
                if (ctx != null && imageView != null) {
                    ImageLoader.loadImage(ctx, finalUrl2, imageView)
                }
            }
        }
        // The superclass handler runs for every response, including failures and repeats.
        super.onWordStarred(data)
    }

    override fun loadData() {
        // The first load passes isDate false, so it sends no beginTime or endTime. loadData2 and
        // the buttons always send the range.
        loadReport(LoadStatus.LAYOUT, false)
    }

    override fun loadData2() {
        loadReport(LoadStatus.OPERATE, true)
    }

    override fun refreshReport() {
        shareReport(requireView().findViewById<TextView>(R.id.tv_week).text.toString())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rtv_last_week -> {
                startCalendar.add(Calendar.DATE, -7)
                endCalendar.add(Calendar.DATE, -7)
                updateDateRange(requireView().findViewById(R.id.tv_week))
                loadReport(LoadStatus.OPERATE, true)
            }
            R.id.rtv_next_week -> {
                // 结束时间不能晚于当前时间
                endCalendar.add(Calendar.DATE, 7)
                if (endCalendar.timeInMillis > System.currentTimeMillis()) {
                    ToastUtils.showShort("当前已是最后一周数据!")
                    // Unlike months, seven days added and then taken away always returns the same
                    // date. The start has not moved yet, so the range is left as it was.
                    endCalendar.add(Calendar.DATE, -7)
                    return
                }
                startCalendar.add(Calendar.DATE, 7)
                updateDateRange(requireView().findViewById(R.id.tv_week))
                loadReport(LoadStatus.OPERATE, true)
            }
        }
    }

    fun loadReport(status: LoadStatus, isDate: Boolean) {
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
        if (power != null && MapUtils.getValue(power, "id", -1) != -1) {
            params.put("power", MapUtils.getValue(power, "id", ""))
        }
        // Every request from this fragment sends reportType 0.
        params.put("reportType", 0)
        p.loadData(params, status)
    }

    override fun onDestroy() {
        super.onDestroy()
        getService().detachView()
    }
}
