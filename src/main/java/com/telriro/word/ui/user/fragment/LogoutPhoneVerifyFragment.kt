/*
 * Phone verification step of account cancellation: it shows the user's phone, requests a
 * cancellation SMS code, and after a confirmation dialog submits the typed code with the stored
 * token. Both requests go through the presenter of the host LogoutAccountActivity, and a click
 * does nothing when the fragment sits in another activity. A one-second countdown disables the
 * get-code button, and loadData resumes it from a send time and duration read from CacheManager.
 * The view cache and the countdown are both released in onDestroyView.
 */
package com.telriro.word.ui.user.fragment

import app.media.UserLoginStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import request.RequestBodyBuilder
import util.CacheManager
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.ui.user.activity.LogoutAccountActivity
import com.tencent.mmkv.MMKV
import consumer.ErrorConsumer
import app.ui.presenter2.ResultConsumer
import app.dialog.CountdownConsumer
import dialog.showDoubleToast
import functions.RxConsumers
import app.net.ApiServices as RetrofitManager
import io.reactivex.Observable
import params.RequestParams
import io.reactivex.disposables.Disposable
import app.rx.SchedulerTransformer
import app.dispatch2.SchedulerUtils
import java.util.Objects
import java.util.concurrent.TimeUnit

class LogoutPhoneVerifyFragment:BaseFragment(),View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_verify_b
    }

    /**
     * 开始倒计时
     */
    fun startCountdown(timeLong: Long) {
        // A running countdown is disposed first so two timers never tick against the same button.
        if (this.countdownDisposable != null) {
            if (!this.countdownDisposable!!.isDisposed) {
                this.countdownDisposable?.dispose()
                this.countdownDisposable = null
            }
        }
        (findCachedView(R.id.rtv_get_code_b) as RTextView).isEnabled = false
        // Emits ticks 0..timeLong-1, one per second, so timeLong counts seconds; CountdownConsumer
        // receives this fragment and that total.
        this.countdownDisposable = Observable.interval(1, TimeUnit.SECONDS).take(timeLong)
            .compose(SchedulerTransformer()).subscribe(
                CountdownConsumer(
                    this,
                    timeLong
                )
            )
    }

    var countdownDisposable: Disposable? = null

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rtv_get_code_b -> {
                if (this.activity is LogoutAccountActivity) {
                    val params = RequestParams(null)
                    // The token comes from the userLoginInfoFile MMKV store, with an empty string
                    // when missing.
                    val userToken= MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
                    params.put("token", userToken)
                    val presenter = (this.activity as LogoutAccountActivity).getCommentPresenter()
                    // The presenter's view is checked before the loading text is shown; both
                    // consumers get the presenter, and the subscription is registered with it so
                    // the presenter can dispose it.
                    presenter.checkViewAttached();
                    presenter.view?.showLoading("正在获取验证码...")
                    val model = presenter.getModel()
                    val requestBody = RequestBodyBuilder.create(params)
                    Objects.requireNonNull(model)
                    val disposable = RetrofitManager.service.getCancelAccountCode(requestBody)
                        .compose(SchedulerUtils.ioToMain())
                        .subscribe(
                            ResultConsumer(presenter),
                            ErrorConsumer(presenter)
                        )
                    presenter.addDisposable(disposable)
                }
            }
            R.id.rtv_cancel_account -> {
                if (this.activity is LogoutAccountActivity){
                    val fragmentManager=this.fragmentManager;
                    if(fragmentManager!=null){
                        // The submit request runs only from the dialog's confirm callback and
                        // sends the code as typed plus the token.
                        fragmentManager.showDoubleToast("phoneVerify","是否现在提交账号注销申请？","取消","确定") {
                            val params = RequestParams(null)
                            params.put("code", (findCachedView(R.id.edt_verification_code_b) as EditText).text.toString())
                            val userToken= MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
                            params.put("token", userToken)
                            (this.activity as LogoutAccountActivity).getCommentPresenter()
                                .submitComment(params)
                        }
                    }
                }
            }
        }
    }

    override fun loadData() {
        val curTime = System.currentTimeMillis()
        //获取上次发送验证码时的时间和过期时间
        val lastCodeTime = CacheManager.getInstance().getLong("cancelSmsCodeTime", curTime)
        //计算时间差，判断验证码是否过期
        val diffTime = curTime - lastCodeTime
        // With no stored send time the default equals curTime, so the difference is 0 and no
        // countdown starts.
        if (diffTime > 0) {
            //判断验证码是否失效,未失效,继续倒计时,重新请求的话服务器要重新验证时间有效性
            val codTime = CacheManager.getInstance().getLong("cancelSmsCodeCount", defaultCode.toLong())
            // The gap is in milliseconds and becomes seconds here: a code sent 20 s ago with a
            // stored count of 60 resumes at 40; with no stored count, defaultCode 0 gives a
            // non-positive result and no countdown.
            val timeLong = codTime - (curTime - lastCodeTime) / 1000
            if (timeLong > 0) {
                (findCachedView(R.id.rtv_get_code_b) as RTextView).isEnabled = false
                startCountdown(timeLong)
            }
        }
    }

    override fun initViews() {
        (findCachedView(R.id.tv_phone) as TextView).text=UserLoginStore.get("phone","")
        (findCachedView(R.id.edt_verification_code_b) as EditText).addTextChangedListener(
            object :TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // The cancel button is enabled once the code has at least 4 characters and
                // disabled again below that.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    (findCachedView(R.id.rtv_cancel_account) as RTextView).isEnabled = (findCachedView(R.id.edt_verification_code_b) as EditText).text.length>= 4
                }

                override fun afterTextChanged(s: Editable?) {

                }

            }
        )
        (findCachedView(R.id.rtv_get_code_b) as RTextView).setOnClickListener(this)
        (findCachedView(R.id.rtv_cancel_account) as RTextView).setOnClickListener(this)
        (findCachedView(R.id.rtv_cancel_account) as RTextView).isEnabled = false
    }

    /**
     * The countdown stops before the view goes, so later ticks no longer reach CountdownConsumer;
     * the cached views are dropped afterwards.
     */
    override fun onDestroyView() {
        countdownDisposable?.dispose()
        countdownDisposable = null
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * view缓存
     */
    private val viewCache = mutableMapOf<Int, View?>()
    override fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Only non-null results are cached, so ids not found, or asked for before the view exists, are
     * looked up again later.
     */
    fun findCachedView(resId: Int): View? {
        var cachedView = viewCache[resId]
        if (cachedView == null) {
            val view=view;
            if(view!=null){
                cachedView = view.findViewById(resId)
                if (cachedView != null) {
                    viewCache[resId] = cachedView
                }
            }

        }
        return cachedView
    }

    companion object {
        /**
         * 默认验证码
         */
        const val defaultCode = 0
    }
}
