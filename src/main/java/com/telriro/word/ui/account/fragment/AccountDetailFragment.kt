/*
 * Every server call goes through request, which applies the schedulers and routes the response
 * code; body adds the common parameters first. Binding Alipay takes two steps. The first request
 * returns an auth string, which goes with authHandler to AlipayAuthTask on an IO thread.
 * authHandler then reads the result on the main looper and submits the auth code, and a success
 * reloads the account so the bound account shows.
 */
package com.telriro.word.ui.account.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.media.ActivityHandlerHolder
import app.media.AlipayAuthTask
import app.net.ApiServices
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.word.R
import com.telriro.word.ui.account.activity.OrderIncomeDetailActivity
import com.telriro.word.ui.account.activity.WithdrawalDetailActivity
import login.LoginNavigator
import params.RequestParams
import request.RequestBodyBuilder
import scheduler.applySchedulers

/**
 * 教师钱包: balance and earnings (teacherAccount), binding Alipay through AuthTask (getAlipayAuthStr ->
 * authV2 -> submitAlipayAuthCode), and the withdrawal records.
 */
class AccountDetailFragment : BaseFragment() {

    /** Receives AlipayAuthTask's message: obj is the authV2 result map. */
    private val authHandler = Handler(Looper.getMainLooper()) { msg ->
        @Suppress("UNCHECKED_CAST") val result = msg.obj as Map<String, String?>
        // The result field holds "&"-joined key=value pairs: "success=true&auth_code=A1&user_id=7"
        // gives "A1", and a missing field gives null.
        val authCode = result["result"]?.split("&")?.firstOrNull { it.startsWith("auth_code=") }?.substringAfter("=")
        // Both a 9000 status and an auth code are needed; otherwise the failure toast shows.
        if (result["resultStatus"] == "9000" && !authCode.isNullOrEmpty()) {
            request(ApiServices.service.submitAlipayAuthCode(body(RequestParams().put("authCode", authCode)))) { loadData() }
        } else ToastUtils.showShort("支付宝授权失败")
        // Returning true marks the message as handled.
        true
    }

    override fun getLayoutId() = R.layout.fragment_account_detail

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_bind_alipay).setOnClickListener {
            request(ApiServices.service.getAlipayAuthStr(body(RequestParams()))) {
                // The auth work runs on an IO thread; authHandler, on the main looper, receives
                // its result.
                ThreadUtils.executeByIo(AlipayAuthTask(ActivityHandlerHolder(requireActivity(), authHandler), it.getString("authStr", "")))
            }
        }
        requireView().findViewById<TextView>(R.id.tv_withdrawal_record).setOnClickListener {
            startActivity(Intent(requireContext(), WithdrawalDetailActivity::class.java))
        }
        requireView().findViewById<View>(R.id.ll_income_detail).setOnClickListener {
            startActivity(Intent(requireContext(), OrderIncomeDetailActivity::class.java))
        }
    }

    override fun loadData() = request(ApiServices.service.teacherAccount(body(RequestParams()))) {
        // Missing values show as 0.00, and 12.5 shows as 12.50.
        requireView().findViewById<TextView>(R.id.tv_balance).text = "%.2f".format(it.getFloat("balance", 0f))
        requireView().findViewById<TextView>(R.id.tv_total_earnings).text = "%.2f".format(it.getFloat("totalEarnings", 0f))
        // bindAlipay 0 means bound; any other value, or a missing one, keeps the bind text.
        val bound = it.getInt("bindAlipay", 1) == 0
        requireView().findViewById<TextView>(R.id.tv_bind_alipay).text = if (bound) it.getString("alipayAccount", "") else "绑定支付宝"
    }

    /**
     * Common parameters are added before the body is built.
     */
    private fun body(params: RequestParams) = RequestBodyBuilder.build(RequestBodyBuilder.addCommonParams(params))

    /** Runs the call; "0000" goes to [onOk], "0003" to login, anything else toasts the message. */
    private fun request(call: io.reactivex.Observable<RequestParams>, onOk: (RequestParams) -> Unit) {
        // The success callback runs only while the fragment still has a view, since onOk may call
        // requireView; a failed request toasts the throwable's message.
        call.applySchedulers().subscribe({
            when (it.code()) {
                "0000" -> if (view != null) onOk(it)
                "0003" -> context?.let { c -> LoginNavigator.checkLogin(c) }
                else -> ToastUtils.showShort(it.message())
            }
        }, { ToastUtils.showShort(it.message) })
    }
}
