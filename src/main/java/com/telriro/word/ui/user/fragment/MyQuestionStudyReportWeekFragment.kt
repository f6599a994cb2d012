/*
 * Shows a question-practice report one week at a time and also supplies the background image of
 * its parent report page. initViews sets a seven-day range ending yesterday and wires the previous
 * and next buttons. The buttons shift both calendars by seven days and refuse a step whose end
 * passes the current time. loadData requests without dates, while setupCharts and paging send the
 * range. onWordStarred takes bgImage from the first successful response, pushes it into a parent
 * QuestionStudyReportFragment, and then hands the data on to the base class.
 */
package com.telriro.word.ui.user.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import dates.putFormattedDate
import utils.getValue
import app.click.listener.ImageLoader.loadImage
import app.net.Hosts
import params.RequestParams
import app.ui.income.MmkvLoader.loadFromMmkv as putMmkvString
import java.util.Calendar

class MyQuestionStudyReportWeekFragment :
    BaseQuestionStudyReportFragment(), View.OnClickListener {

    init {
        // Paired with detachView in onDestroy.
        reportHelper.attachView(this)
    }

    override fun initViews() {
        super.initViews()
        // 生成最近一周的时间
        startCalendar.add(Calendar.DAY_OF_MONTH, -7)
        // With both calendars on the 10th, the range becomes the 3rd to the 9th, which is seven
        // days inclusive.
        endCalendar.add(Calendar.DAY_OF_MONTH, -1)
        // 更新标签
        
        view?.findViewById<TextView>(R.id.tv_week).showDateRange()
        view?.findViewById<TextView>(R.id.tv_answer_count_title)?.text="本周刷题"
        view?.findViewById<TextView>(R.id.tv_correct_rate_title)?.text="本周正确率"
        // Both buttons share this fragment's onClick, which tells them apart by view id.
        view?.findViewById<RTextView>(R.id.rtv_last_week)?.setOnClickListener(this)
        view?.findViewById<RTextView>(R.id.rtv_next_week)?.setOnClickListener(this)
    }



    override fun setupCharts() {
        requestReport(LoadStatus.OPERATE,true)
    }

    override fun loadReportData() {
        shareReport(view?.findViewById<TextView>(R.id.tv_week)!!.text.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        reportHelper.detachView()
    }


    override fun loadData() {
        // showTime is false here, so this first LAYOUT request carries no beginTime or endTime.
        requestReport(LoadStatus.LAYOUT, false)
    }

    override fun getLayoutId(): Int {
        return 2131493055
    }

    private fun requestReport(
        loadStatus: LoadStatus,
        showTime: Boolean
    ) {
        val params = RequestParams(null)
        // 从登录信息中取出 token 放入参数
        putMmkvString("userLoginInfoFile", "userToken", "", "mmkvWithID(USER_LOGIN_FI\u2026g(UserInfo.KEY_TOKEN, \"\")", params, "token")
        // Dates are sent only when showTime is true; setupCharts and the paging buttons pass true.
        if (showTime){
            putFormattedDate(startCalendar, "yyyy-MM-dd", params, "beginTime")
            putFormattedDate(endCalendar, "yyyy-MM-dd", params, "endTime")
        }
        // lexiconId is sent only for a selected type, with "" when its "id" is absent.
        if (selectedType != null) {
            params.put("lexiconId", selectedType!!.getValue("id", ""))
        }
        params.put("reportType", 1)
        reportHelper.loadData(params, loadStatus)
    }

    override fun onClick(v: View?) {
        with(this) {
            when (v?.id) {
                R.id.rtv_last_week -> {
                    startCalendar.add(Calendar.DAY_OF_MONTH, -7)
                    endCalendar.add(Calendar.DAY_OF_MONTH, -7)
                    view?.findViewById<TextView>(R.id.tv_week).showDateRange()
                    requestReport(LoadStatus.OPERATE, true)

                }

                R.id.rtv_next_week -> {
                    // The end is advanced first so the limit can be checked; unlike month steps, a
                    // seven-day step backs out exactly.
                    endCalendar.add(Calendar.DAY_OF_MONTH, 7)
                    if (endCalendar.timeInMillis > System.currentTimeMillis()) {
                        ToastUtils.showShort("当前已是最后一周数据!")
                        endCalendar.add(Calendar.DAY_OF_MONTH, -7)
                        return
                    }
                    // Reached only when the new end is not after the current time, so the start
                    // follows the end and the span stays seven days.
                    startCalendar.add(Calendar.DAY_OF_MONTH, 7)
                    view?.findViewById<TextView>(R.id.tv_week).showDateRange()
                    requestReport(LoadStatus.OPERATE,true)
                }
            }
        }
    }


    /**
     * Set by the first response with code "0000", so later reports do not reload the parent's
     * background.
     */
    private var bgLoaded = false
    private var bgImage: String? = null
    override fun onWordStarred(data: RequestParams) {
        if (data.getCode() == "0000"&&!bgLoaded) {
            // A response without "bgImage" falls back to the bundled path shown here.
            bgImage = data.getString("bgImage", "/Images/study/1.png")
            bgLoaded=true
            val parent = parentFragment
            if (parent is QuestionStudyReportFragment){
                parent.imageUrl = bgImage
                // 用返回的背景图更新父页面背景
                val context = parent.context
                // The stored path is appended to Hosts.MEDIA, so "/Images/study/1.png" becomes
                // that host followed by the path.
                val url = "${Hosts.MEDIA}${parent.imageUrl}"
                val imageView = parent.view?.findViewById<ImageView>(R.id.iv_bg)
                // Loading is skipped when the parent has no context or no iv_bg, but bgLoaded
                // stays true.
                if (context != null && imageView != null) {
                    loadImage(context, url, imageView)
                }
            }
        }
        // The base handler runs for every response, whether or not it set the background.
        super.onWordStarred(data)
    }

}
