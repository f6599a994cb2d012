/*
 * Runs the account cancellation screen in one of two modes, chosen by the "type" extra. The
 * verification mode puts an SMS-code page and a password page in a pager with tabs. The pending
 * mode shows when the request was submitted and wires the recall button. Both presenters are
 * attached in the initializer and detached in onDestroy, and their replies come back through the
 * WordActionCallback methods. Every reply handler treats "0000" as success, sends "0003" to
 * LoginNavigator.checkLogin and toasts the server message for any other code.
 */
package com.telriro.word.ui.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.dispatch2.MultiClickListener
import app.request.CommentPresenter
import app.user.LogoutPresenter
import app.word.callback.WordActionCallback
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import com.telriro.word.ui.user.fragment.LogoutPhoneVerifyFragment
import com.telriro.word.ui.user.fragment.LogoutPwdVerifyFragment
import login.LoginNavigator
import params.RequestParams
import util.CacheManager
import utils.ViewUtils

/**
 * Account cancellation. Type 0 verifies the user by SMS code or password and submits the request; type 1 shows the
 * pending request [logId] sent at createTime and offers to recall it.
 */
class LogoutAccountActivity : BaseWhiteStatusActivity(), WordActionCallback {
    /**
     * Lazy, but the init block touches it, so it is built and attached when the activity is
     * constructed; fragments reach it through getCommentPresenter.
     */
    private val smsPresenter by lazy { CommentPresenter() }
    val presenter by lazy { LogoutPresenter() }
    var logId: String? = null
    private var pending = false
    /**
     * Kept as a field so the SMS reply can still start a countdown when the fragment manager holds
     * no LogoutPhoneVerifyFragment.
     */
    private val phoneFragment = LogoutPhoneVerifyFragment()

    init {
        smsPresenter.attachView(this)
        presenter.attachView(this)
    }

    /** Sends the SMS code request and the cancellation by code. */
    fun getCommentPresenter() = smsPresenter

    override fun getLayoutId() = R.layout.activity_logout_account

    override fun initViews() {
        logId = intent.getStringExtra("logId")
        // Any type other than 1, including a missing extra (default 0), gives the verification
        // mode.
        pending = intent.getIntExtra("type", 0) == 1
        findViewById<TitleBackView>(R.id.title_view)?.setTitle("注销账号")
        // Exactly one of the two containers is visible, since both calls use the same flag, once
        // negated.
        ViewUtils.setVisible(findViewById<View>(R.id.ll_verify), !pending)
        ViewUtils.setVisible(findViewById<View>(R.id.ll_pending), pending)
    }

    override fun initData() {
        if (pending) {
            // start leaves createTime out when it is 0, so the current time is shown in that case.
            val time = TimeUtils.millis2String(intent.getLongExtra("createTime", System.currentTimeMillis()))
            findViewById<TextView>(R.id.tv_pending)?.text = "账号注销申请已于${time}提交，正在处理中"
        } else {
            // Without the pager, the adapter and the tab layout are not set up either.
            val pager = findViewById<ViewPager>(R.id.vp) ?: return
            pager.adapter = ViewPagerFragmentStateAdapter(supportFragmentManager,
                listOf(phoneFragment, LogoutPwdVerifyFragment()), listOf("短信验证", "密码验证"))
            findViewById<XTabLayout>(R.id.tab_layout)?.setupWithViewPager(pager)
        }
    }

    override fun initListeners() {
        findViewById<View>(R.id.rtv_recall)?.setOnClickListener(MultiClickListener(this))
    }

    /** Reply to the SMS code request: the countdown starts, and is kept to resume when the page opens again. */
    override fun onWordFavorited(word: RequestParams) {
        when (word.code) {
            "0000" -> {
                ToastUtils.showShort(word.message)
                // A reply without countDown falls back to 60; the Long is narrowed with toInt for
                // the third argument of both cache writes.
                val count = word.getLong("countDown", 60)
                CacheManager.getInstance().put("cancelSmsCodeTime", System.currentTimeMillis(), count.toInt())
                CacheManager.getInstance().put("cancelSmsCodeCount", count, count.toInt())
                (supportFragmentManager.fragments.filterIsInstance<LogoutPhoneVerifyFragment>().firstOrNull()
                    ?: phoneFragment).startCountdown(count)
            }
            "0003" -> LoginNavigator.checkLogin(this)
            else -> ToastUtils.showShort(word.message)
        }
    }

    /** Reply to the cancellation by SMS code. */
    override fun onWordMarked(word: RequestParams) = onLogoutResult(word)

    /**
     * Handled exactly like onWordMarked, so success here also closes the page.
     */
    override fun onWordClicked(word: RequestParams) = onLogoutResult(word)

    /** Reply to a cancellation or to its recall: on success the page closes. */
    fun onLogoutResult(data: RequestParams) {
        when (data.code) {
            "0000" -> {
                ToastUtils.showShort(data.message)
                // Only "0000" closes the page; every other code leaves it open.
                finish()
            }
            "0003" -> LoginNavigator.checkLogin(this)
            else -> ToastUtils.showShort(data.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both presenters were attached in init, so both are detached here.
        smsPresenter.detachView()
        presenter.detachView()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int, logId: String?, createTime: Long) {
            // A null context starts nothing.
            if (context == null) return
            val intent = Intent(context, LogoutAccountActivity::class.java)
            intent.putExtra("type", type)
            // A null or empty logId and a createTime of 0 are left out of the intent, so initViews
            // reads a null logId and initData falls back to the current time.
            if (!logId.isNullOrEmpty()) intent.putExtra("logId", logId)
            if (createTime != 0L) intent.putExtra("createTime", createTime)
            context.startActivity(intent)
        }
    }
}
