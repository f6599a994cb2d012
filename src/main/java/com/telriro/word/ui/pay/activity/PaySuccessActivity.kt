/*
 * Landing screen after a payment: reads buyType from the launching intent, may recheck the stored
 * login token, and routes the user onward. initViews must run before initData, because buyType
 * decides whether the token check happens.
 */
package com.telriro.word.ui.pay.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.popup2.ResultConsumer
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.word.R
import com.telriro.word.ui.course.activity.MyCourseActivity
import com.telriro.word.ui.index.IndexActivity
import com.tencent.mmkv.MMKV
import params.RequestParams
import kotlinx.android.synthetic.main.activity_pay_success.*
import app.net.ApiServices
import request.RequestBodyBuilder
import scheduler.applySchedulers

/*
* 支付成功跳转页
* */
class PaySuccessActivity : BaseWhiteStatusActivity(), View.OnClickListener {
    /**
     * Stays 1 when the intent has no buyType extra, which skips the token check.
     */
    var buyType = 1
    override fun initViews() {
        intent?.apply {
            val courseId = getStringExtra("courseId")
            buyType = getIntExtra("buyType", 1)
        }
    }

    override fun initListeners() {
        iv_close.setOnClickListener(this)
        rtv_to_detail.setOnClickListener(this)
        rtv_to_home.setOnClickListener(this)
    }

    override fun initData() {
        // Only buyType 0 triggers the check. The token comes from the userLoginInfoFile MMKV
        // store, and an empty or missing token sends no request.
        if (buyType == 0) {
            val be =
                MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
            if (!TextUtils.isEmpty(be)) {
                val requestParams = RequestParams()
                requestParams.put("token", be)
                ApiServices.service.run {
                    checkToken(RequestBodyBuilder.build(requestParams))
                }.applySchedulers().subscribe(ResultConsumer(requestParams), {
                    it.printStackTrace()
                })

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_success
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Close and the home button behave the same: they open IndexActivity with index 0 and
            // finish this screen.
            R.id.iv_close, R.id.rtv_to_home -> {
                val intent = Intent(this, IndexActivity::class.java).apply {
                    putExtra("index", 0)

                }
                startActivity(intent)
                finish()
            }
            // Opens MyCourseActivity with toIndex 0, then finishes, so back does not return to
            // this screen.
            R.id.rtv_to_detail -> {
                startActivity(Intent(this, MyCourseActivity::class.java).apply {
                    putExtra("toIndex", 0)
                })
                finish()
            }
            else -> {

            }
        }
    }

}
