/*
 * Runs the phone-based password reset (or first-time password setup) screen, where the user
 * requests an SMS code and then submits a new password. Text watchers on the three input fields
 * re-check the form and enable the submit button only while every field passes validation. Both
 * the code request and the submit build a request body, send it through the shared presenter's
 * service call, and register the subscription with that presenter. The outcome arrives as
 * RequestParams in the ItemCallback methods, and the result code chosen there decides the toast,
 * the countdown or closing the screen. A cached record of the last code request lets the resend
 * countdown resume when the screen is reopened.
 */
package com.telriro.word.ui.setting.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import io.reactivex.Observable
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ThreadUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import consumer.ErrorConsumer as ForgetPwdErrorConsumer
import app.ui.presenter2.SwitchConsumer as ForgetPwdResultConsumer
import consumer.ErrorConsumer as SmsCodeErrorConsumer
import app.ui.presenter2.ResultConsumer3 as SmsCodeResultConsumer
import app.callback3.ItemCallback
import app.dialog.CountdownConsumer
import app.dispatch.DispatchRunnable
import io.reactivex.disposables.Disposable
import utils.MapUtils
import utils.ViewUtils
import java.util.concurrent.TimeUnit
import params.RequestParams
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import app.exercise.submit.StatsPresenter
import request.RequestBodyBuilder
import app.rx.SchedulerTransformer
import app.ui.income.MmkvLoader
import util.CacheManager
import util.PhoneValidator
import app.dialog.listener.SimpleTextWatcher

/**
 * The two ItemCallback methods receive response RequestParams, and each one branches on getCode()
 * rather than on which request is pending.
 */
class RetrievePasswordActivity : BaseWhiteStatusActivity(), View.OnClickListener, ItemCallback {
    /**
     * Only 0 selects the "set password" wording in initListeners; any other value uses the
     * retrieve wording.
     */
    private var type = 1

    companion object {
        /**
         * A null context returns without starting anything.
         */
        fun start(context: Context?, type: Int) {
            if (context == null) return
            val intent = Intent(context, RetrievePasswordActivity::class.java).apply {
                putExtra("type", type)
            }
            context.startActivity(intent)
        }

        /**
         * Each text watcher calls this, so the submit button's enabled state follows all three
         * fields after every keystroke.
         */
        fun updateSubmitState(retrievePasswordActivity: RetrievePasswordActivity) {
            with(retrievePasswordActivity) {
                (findCachedView(R.id.rtv_submit) as RTextView).isEnabled = isValidation()
            }
        }
    }

    // Phone must be valid, code at least 4 characters, new password 6 to 16 characters.
    private fun isValidation(): Boolean {
        // Each check runs only if the previous one passed, e.g. a valid phone, a 4-character code
        // and a 5-character password fail at the password-length check and return false.
        var flag = PhoneValidator.isValid((findCachedView(R.id.edt_phone) as EditText).text)
        if (flag) flag = (findCachedView(R.id.edt_verification_code) as EditText).text.toString().length >= 4
        if (flag) flag = (findCachedView(R.id.edt_set_new_pwd) as EditText).text.toString().length in 6..16
        return flag
    }

    override fun getLayoutId(): Int = 2131492948

    /**
     * "0000" stores the phone, the send time and the countdown length under "forgotPwdSmsCode", so
     * initData can later work out how much of the countdown is left.
     */
    override fun onItemClick(data: RequestParams) {
        when (data.getCode()) {
            "0000" -> {
                ToastUtils.showShort(data.getMessage())
                // Falls back to a 60-second countdown when the response has no "countDown" value.
                val duration = data.getLong("countDown", 60L)
                CacheManager.getInstance().put(
                    "forgotPwdSmsCode",
                    hashMapOf(
                        "count" to duration,
                        "time" to System.currentTimeMillis(),
                        "phone" to (findCachedView(R.id.edt_phone) as EditText).text.toString()
                    ), duration.toInt()
                )
                // The cache is written before the countdown starts, so a screen reopened at any
                // point during the wait finds the record.
                startCountdown(duration)
                (findCachedView(R.id.edt_verification_code) as EditText).requestFocus()
            }
            "0001" -> ToastUtils.showShort(data.getMessage())
            "0004" -> ToastUtils.showShort("短信验证码已发送到您手机!")
        }
    }

    /**
     * "0000" closes the screen after success, "0003" is handed to LoginNavigator.checkLogin, and
     * any other code shows the server's message.
     */
    override fun onItemLongClick(data: RequestParams) {
        when (data.getCode()) {
            "0000" -> {
                ToastUtils.showShort("恭喜,已成功设置新的密码!")
                finish()
            }
            "0003" -> {
                LoginNavigator.checkLogin(this@RetrievePasswordActivity)
            }
            else -> ToastUtils.showShort(data.getMessage())
        }
    }

    override fun initViews() {
        // Falls back to 1 when the intent or the extra is missing.
        type = intent?.getIntExtra("type", 1) ?: 1
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rtv_submit -> {
                // The fields are read again at click time, although the button can only be clicked
                // while isValidation passes.
                val params = RequestParams(null)
                params.put("phone", (findCachedView(R.id.edt_phone) as EditText).text.toString())
                params.put("password", (findCachedView(R.id.edt_set_new_pwd) as EditText).text.toString())
                params.put("code", (findCachedView(R.id.edt_verification_code) as EditText).text.toString())
                // The lazily created presenter is checked for an attached view before the loading
                // dialog is shown through its rootView.
                val presenter = mRetrievePasswordPresenter
                presenter.checkViewAttached()
                presenter.rootView?.showLoading("设置中...")
                val requestBody = RequestBodyBuilder.create(params)
                val subscription = RetrofitManager.service.forgetPwd(requestBody)
                    .compose(SchedulerTransformer())
                    .subscribe(ForgetPwdResultConsumer(presenter), ForgetPwdErrorConsumer(presenter))
                presenter.addSubscription(subscription)
            }
            R.id.rtv_get_code -> {
                // Only the phone number is checked here, so a code can be requested before the
                // other fields are filled.
                if (!PhoneValidator.isValid((findCachedView(R.id.edt_phone) as EditText).text.toString())) {
                    ToastUtils.showShort("请输入正确的手机号码!")
                    (findCachedView(R.id.edt_phone) as EditText).requestFocus()
                    return
                }
                val params = RequestParams(null)
                // Loads the stored user token into params under "token" before the phone is added.
                MmkvLoader.loadFromMmkv(
                    "userLoginInfoFile", "userToken", "",
                    "mmkvWithID(USER_LOGIN_FI\u2026g(UserInfo.KEY_TOKEN, \"\")", params, "token"
                )
                params.put("phone", (findCachedView(R.id.edt_phone) as EditText).text.toString())
                val presenter = mRetrievePasswordPresenter
                presenter.checkViewAttached()
                presenter.rootView?.showLoading("正在发送验证码...")
                val requestBody = RequestBodyBuilder.create(params)
                val subscription = RetrofitManager.service.getSmsCode(requestBody)
                    .compose(SchedulerTransformer())
                    .subscribe(SmsCodeResultConsumer(presenter), SmsCodeErrorConsumer(presenter))
                presenter.addSubscription(subscription)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the countdown subscription so the interval stops feeding CountdownConsumer
        // after the activity is gone.
        mRetrievePasswordPresenter.detachView()
        if (null != disposable && disposable?.isDisposed() == false) {
            disposable?.dispose()
            disposable = null
        }
    }

    override fun setRetryListener() {
        super.setRetryListener()
        (findCachedView(R.id.rtv_submit) as RTextView).setOnClickListener(this)
        (findCachedView(R.id.rtv_submit) as RTextView).isEnabled = false
        (findCachedView(R.id.rtv_get_code) as RTextView).setOnClickListener(this)
        (findCachedView(R.id.edt_phone) as EditText).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState(this@RetrievePasswordActivity)
            }
        })
        (findCachedView(R.id.edt_verification_code) as EditText).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState(this@RetrievePasswordActivity)
            }
        })
        (findCachedView(R.id.edt_set_new_pwd) as EditText).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState(this@RetrievePasswordActivity)
            }
        })
    }

    override fun initListeners() {
        // Only the title and the phone hint depend on type; the request flow is the same for both
        // values.
        if (type == 0) {
            (findCachedView(R.id.title_view) as TitleBackView?)?.setTitle("设置密码")
            (findCachedView(R.id.edt_phone) as EditText?)?.hint = "请输入手机号"
        } else {
            (findCachedView(R.id.title_view) as TitleBackView?)?.setTitle("找回密码")
            (findCachedView(R.id.edt_phone) as EditText?)?.hint = "请输入需要重置密码的手机号"
        }
    }

    override fun initData() {
        // Example: the cached count is 60 and the send time was 25,000 ms ago, so elapsed is
        // 25,000 and remaining is 60 - 25 = 35; the get-code button is disabled, the phone is
        // restored and a 35-second countdown starts.
        val cacheData: HashMap<String, Any>? = CacheManager.getInstance().get("forgotPwdSmsCode", null)
        // With no cached record the method returns here, so the delayed DispatchRunnable below is
        // not posted either.
        if (cacheData == null) return
        val currentTimeMillis = System.currentTimeMillis()
        // A missing time defaults to now, which makes elapsed 0 and skips the resume.
        val elapsedTime = currentTimeMillis - (MapUtils.getValue(cacheData, "time", currentTimeMillis) as Number).toLong()
        // A zero or negative elapsed time, for example after the clock moved back, resumes
        // nothing.
        if (elapsedTime > 0) {
            val remainingTime = (MapUtils.getValue(cacheData, "count", 0L) as Number).toLong() - elapsedTime / 1000
            if (remainingTime > 0) {
                (findCachedView(R.id.rtv_get_code) as RTextView).isEnabled = false
                (findCachedView(R.id.edt_phone) as EditText).setText(MapUtils.getValue(cacheData, "phone", "") as String)
                ViewUtils.moveCursorToEnd(findCachedView(R.id.edt_phone) as EditText)
                startCountdown(remainingTime)
            }
        }
        // Posted 300 ms later whenever a cache record exists, whether or not a countdown was
        // resumed.
        ThreadUtils.getMainHandler().postDelayed(DispatchRunnable(this@RetrievePasswordActivity), 300L)
    }

    /**
     * Holds the running countdown; startCountdown and onDestroy dispose it before it is replaced
     * or dropped.
     */
    var disposable: Disposable? = null
    private val mRetrievePasswordPresenter by lazy {
        StatsPresenter()
    }

    /**
     * Any earlier countdown is disposed first, so only one runs at a time. interval emits once per
     * second, and take(duration) stops it after duration ticks, e.g. 35 ticks for a duration of
     * 35.
     */
    fun startCountdown(duration: Long) {
        if (disposable != null && disposable?.isDisposed() == false) {
            disposable?.dispose()
            disposable = null
        }
        (findCachedView(R.id.rtv_get_code) as RTextView).isEnabled = false
        disposable = Observable.interval(1L, TimeUnit.SECONDS)
            .take(duration)
            .compose(SchedulerTransformer())
            .subscribe(CountdownConsumer(
                this@RetrievePasswordActivity,
                duration
            ))
    }

    /**
     * Kotlin's getOrPut treats a stored null as absent, so an id that findViewById could not
     * resolve is looked up again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    init {
        // Runs during construction, so the presenter is attached to this activity before any
        // lifecycle callback uses it.
        mRetrievePasswordPresenter.attachView(this)
    }
}
