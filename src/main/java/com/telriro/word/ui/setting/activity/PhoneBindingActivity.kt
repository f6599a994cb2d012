/*
 * Lets a user bind or change the phone number on their account, either by typing a number and an
 * SMS code or with a one-tap token obtained through PhoneHelper, and also completes a third-party
 * login that opens this screen with thirdJsonData. The intent extras read in initViews set
 * thirdLogin, which then picks the SMS endpoint in requestSmsCode and the parameter layout in
 * submitBinding. onStateChanged handles SMS-code responses: it starts a resend countdown and
 * caches its length and start time, so initData can resume the countdown when the screen is
 * reopened. onToggle handles a binding response and either finishes the screen or moves on to
 * IndexActivity. The countdown subscription is kept in disposable and released in onDestroy, while
 * request subscriptions are handed to the presenter.
 */
package com.telriro.word.ui.setting.activity

import android.content.Context
import app.net.Hosts
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import consumer.ErrorConsumer as PresenterErrorConsumer
import listener2.PhoneBindingViewInitializer
import app.callback3.StateCallback
import cheung.aescheck.Check
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.R.mipmap
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.word.R
import com.telriro.word.ui.index.IndexActivity
import com.telriro.word.ui.login.config.PhoneHelper
import com.tencent.mmkv.MMKV
import app.dialog.CountdownConsumer
import app.dialog.DoubleChoiceDialog
import io.reactivex.disposables.Disposable
import event.SettingEvent
import app.media.AesEncryptor
import app.click.listener.DialogCloseListener.CLOSE_SIMPLE as DialogDismissListener
import app.media.LoginHelper
import app.media.UserLoginStore
import kotlinx.android.synthetic.main.phone_binding_activity.*
import ui.dialogs.DialogClickListener
import app.net.ApiServices as RetrofitManager
import io.reactivex.Observable
import params.RequestParams
import app.exercise.submit.AnswerPresenter
import app.exercise.submit.SubmitCallback as SmsCodeConsumer
import request.RequestBodyBuilder
import app.click.listener.FileKeyUtils
import app.rx.SchedulerTransformer
import util.CacheManager
import util.LayoutInflaterUtils
import util.PhoneValidator
import util.UrlEncoder
import utils.ViewUtils
import java.util.Random
import java.util.concurrent.TimeUnit

class PhoneBindingActivity : BaseWhiteStatusActivity(), StateCallback, View.OnClickListener,
    PhoneHelper.PhoneCallBack {
    /**
     * Created lazily, but the init block below touches it, so it is built and attached as soon as
     * the activity object is constructed, before any lifecycle callback runs.
     */
    private val presenter: AnswerPresenter by lazy { AnswerPresenter() }
    /**
     * Holds only the resend-countdown subscription; startCountdown replaces it and onDestroy
     * disposes it.
     */
    var disposable: Disposable? = null
    /** SDK 工具类 */
    var phoneHelper: PhoneHelper? = null

    /** 第三方登录返回的数据 */
    private var thirdJsonData: String? = null

    /** 第三方登录类型 */
    private var loginType: String? = null
    /**
     * Set to true only when a non-empty thirdJsonData extra arrives; it stays false for a plain
     * binding from settings.
     */
    private var thirdLogin = false
    override fun getLayoutId(): Int {
        return R.layout.phone_binding_activity
    }

    init {
        presenter.attachView(this)
    }

    override fun initViews() {
        //第三方登录返回的jsonData,不为空表示第三方登录后跳转到的此页面
        val intent = intent
        if (intent != null) {
            thirdJsonData = intent.getStringExtra("thirdJsonData")
            loginType = intent.getStringExtra("loginType")

            // Starter.start leaves the extra out when its value is empty, so an absent extra and
            // an empty one both keep thirdLogin false.
            if (!thirdJsonData.isNullOrEmpty()) {
                thirdLogin = true
            }
        }

        // phoneHelper is created here, before initListeners schedules updateMyPhoneButton, so that
        // method's null check only fails if creation itself returned null.
        phoneHelper = PhoneHelper.newInstance(this, 4)
        phoneHelper?.sdkInit()
        phoneHelper?.setDialogShowListener(this)
    }


    override fun initListeners() {
        // When a phone number is already stored, the title and hint switch to the change-number
        // wording; otherwise they show the first-binding wording.
        if (!TextUtils.isEmpty(UserLoginStore.get("phone", "") as String)) {
            title_view.setTitle("更换绑定手机")
            edt_phone_b.hint = "输入需要绑定新的手机号"
        } else {
            title_view.setTitle("手机绑定")
            edt_phone_b.hint = "输入需要绑定的手机号"
        }

        edt_phone_b.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(char: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(char: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }

            override fun afterTextChanged(s: Editable?) {


            }

        })

        edt_verification_code_b.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(char: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(char: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState()

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        rtv_get_code_b.setOnClickListener(this)
        rtv_binding_phone.setOnClickListener(this)
        rtv_binding_my_phone.setOnClickListener(this)

        // The submit button starts disabled and is enabled only by updateSubmitState once both
        // fields are acceptable.
        rtv_binding_phone.isEnabled = false

        // Runs 500 ms later on the main thread, after sdkInit has been called in initViews.
        com.blankj.utilcode.util.ThreadUtils.getMainHandler().postDelayed({
            updateMyPhoneButton()
        }, 500)
    }

    override fun initData() {
        val nowTime = System.currentTimeMillis()
        // With no cached send time, the default is nowTime, so the difference below is 0 and no
        // countdown is resumed.
        val perTime = CacheManager.getInstance().getLong("bindingSmsCodeTime", nowTime) as Long

        if (nowTime - perTime > 0) {
            // Remaining seconds are the cached countdown minus the whole seconds elapsed; for
            // example, a 60-second countdown started 20.5 s ago gives 60 - 20 = 40.
            val surplusTime =
                (CacheManager.getInstance().getLong("bindingSmsCodeCount", 0) as Long) - (nowTime - perTime) / 1000

            if (surplusTime > 0) {
                rtv_get_code_b.isEnabled = false
                startCountdown(surplusTime)
            }
        }

        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(edt_phone_b)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rtv_binding_my_phone -> {
                //绑定本机号码
                updateMyPhoneButton()
            }

            R.id.rtv_binding_phone -> {
                //绑定号码
                submitBinding(null)
            }

            R.id.rtv_get_code_b -> {
                //获取验证码
                requestSmsCode(edt_phone_b.text.toString(), null)
            }
        }
    }

    /**
     * Enables submit only when PhoneValidator accepts the phone and the code has at least 4
     * characters; a valid number with code "123" keeps the button disabled.
     */
    private fun updateSubmitState() {
        val trim = edt_phone_b.text
        var createEnabled = PhoneValidator.isValid(trim)
        if (createEnabled) {
            createEnabled = edt_verification_code_b.text.length >= 4
        }
        rtv_binding_phone.isEnabled = createEnabled
    }

    /**
     * 获取验证码
     *
     * @param phoneNumStr  账号
     * @param imageCode    图形验证码
     */
    fun requestSmsCode(
        phoneNumStr: String?,
        imageCode: String?
    ) {
        val params = RequestParams(null)
        RequestBodyBuilder.addCommonParams(params)
        params.put("phone", phoneNumStr)
        // The captcha code is sent only when non-empty; the button click passes null, so the first
        // request carries no captcha.
        if (imageCode != null && !imageCode.isEmpty()) {
            params.put("code", imageCode)
        }
        presenter.checkViewAttached()
        presenter.view?.showLoading("正在发送验证码...")
        // 第三方登录与普通绑定使用不同的短信接口
        val request = if (thirdLogin) {
            RetrofitManager.service.sendThirdLoginSmsCode(RequestBodyBuilder.build(params))
                .compose(SchedulerTransformer())
        } else {
            RetrofitManager.service.sendBindingSmsCode(RequestBodyBuilder.build(params))
                .compose(SchedulerTransformer())
        }
        // SMS responses go to SmsCodeConsumer and errors to PresenterErrorConsumer; the
        // subscription is handed to the presenter rather than kept in this activity.
        val smsDisposable = request.subscribe(
            SmsCodeConsumer(presenter, thirdLogin, 0),
            PresenterErrorConsumer(presenter)
        )
        presenter.addDisposable(smsDisposable)
    }

    override fun onStateChanged(res: RequestParams, success: Boolean) {
        when (res.code) {
            "0000" -> {
                //短信验证码获取成功
                ToastUtils.showShort(res.msg)
                // If the response has no countDown value, 60 seconds is used.
                val countdowns = res.getLong("countDown", 60)
                // The count and the send time are stored together so that initData can recompute
                // the remaining seconds if the screen is reopened while the countdown is still
                // running.
                CacheManager.getInstance().put("bindingSmsCodeCount", countdowns, countdowns.toInt())
                CacheManager.getInstance()
                    .put(
                        "bindingSmsCodeTime",
                        System.currentTimeMillis(), countdowns.toInt()
                    )
                startCountdown(countdowns)
            }
            "0001" -> {
                ToastUtils.showShort(res.msg)
            }
            "0004" -> {
                ToastUtils.showShort("短信验证码已发送到您手机!")
            }
            "0005" -> {
                //图片验证码
                val dialogView =
                    LayoutInflaterUtils.inflate(R.layout.layout_img_check_code)
                loadCaptchaImage(dialogView.findViewById(R.id.iv_code))
                ViewUtils.setOnClick<View>(
                    dialogView.findViewById(R.id.mTextView),
                    PhoneBindingViewInitializer(this, dialogView)
                )
                val etCode = dialogView.findViewById<EditText>(R.id.et_img_check_code)
                val clickListener = DialogClickListener(etCode, this)
                val builder = DoubleChoiceDialog.Builder(this)
                builder.setTitle(null as String?)
                builder.setMessage(null as String?)
                builder.extendView = dialogView
                builder.cancelText = "关闭"
                builder.negativeListener = DialogDismissListener
                builder.okText = "确定"
                builder.positiveListener = clickListener
                builder.create().show()
            }
        }
    }

    /** 获取图形校验码 */
    fun loadCaptchaImage(imageView: ImageView?) {
        if (imageView == null) {
            return
        }
        // The captcha URL carries the phone AES-encrypted and URL-encoded, plus a sign computed
        // from the plain phone and the key from Check.getKey().
        val phoneStr = edt_phone_b.text.toString()
        val enPhoneStr = AesEncryptor.encrypt(phoneStr)
        val verifyKey = Check.getKey()
        val sign = FileKeyUtils.sign(phoneStr, verifyKey)
        val imgCaptchaUrlStr =
            (Hosts.API + "member/registerImageCode?phone=" + UrlEncoder.encode(enPhoneStr)) +
                    "&sign=" + sign
        // A random version parameter from 0 to 49999 changes the URL on each load, so Glide
        // fetches a new image instead of reusing a cached one.
        val noCache = "&version=" + Random().nextInt(50000)
        val urlAddr = imgCaptchaUrlStr + noCache
        val placeholder: Int = mipmap.default_load_image
        com.bumptech.glide.Glide.with(this).load(urlAddr)
            .placeholder(placeholder).error(placeholder).into(imageView)
    }

    /**
     * 更换手机登录认证
     */
    override fun onToggle(res: RequestParams, success: Boolean) {
        // The loading indicator is hidden first, so it also goes away when the response is an
        // error.
        phoneHelper?.hideLoginLoading()
        if (res.code == "0000") {
            ToastUtils.showShort("手机绑定成功！")

            if (thirdLogin) {
                //登录接口
                LoginHelper.saveLoginType(loginType)
                val map = res.mutableMap
                val succeeded = LoginHelper.handleUserResult(map)

                // The typed phone is saved under LoginPhone even when handleUserResult reports
                // failure, and it is saved as-is, so it is empty when the token path was used.
                MMKV.defaultMMKV().encode("LoginPhone", edt_phone_b.text.toString())

                if (succeeded) {
                    // A user whose result already has both identity and learningStages just closes
                    // this screen; anyone else is sent to IndexActivity on tab 0.
                    if (map.containsKey("identity") && map.containsKey("learningStages")) {
                        finish()
                        return
                    }

                    val intent = Intent(this@PhoneBindingActivity, IndexActivity::class.java)
                    intent.putExtra("index", 0)
                    startActivity(intent)
                    finish()
                }
            } else {
                // With the one-tap token the phone field may be empty, and then the stored phone
                // is left unchanged.
                if (edt_phone_b.text.toString().isNotEmpty()) {
                    UserLoginStore.put("phone", edt_phone_b.text.toString())
                }
                //绑定手机号成功
                val settingEvent = SettingEvent(0)
                // SettingEvent(0) is posted so EventBus subscribers can react to the new binding
                // before this screen closes.
                org.greenrobot.eventbus.EventBus.getDefault().post(settingEvent)
                finish()

            }
        } else {
            ToastUtils.showShort(res.msg)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On each touch down, the keyboard is hidden when the focused view is an EditText and the
        // touch falls outside its on-screen rectangle; the event is always passed on to super, so
        // normal dispatch still happens.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val view: View? = currentFocus
            var isShouldHideKeyword = false

            if (view is EditText) {
                val l = IntArray(2)
                view.getLocationOnScreen(l)
                val left = l[0]
                val top = l[1]
                val bottom = top + view.getHeight()
                val right = left + view.getWidth()

                isShouldHideKeyword =
                    (ev.rawX > left && ev.rawX < right && ev.rawY > top && ev.rawY < bottom)

                // 点击在输入框之外时收起软键盘
                if (!isShouldHideKeyword) {
                    com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this)
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown(countdowns: Long) {
        // Disposing the previous countdown first prevents two timers from driving the same button
        // when a new code is requested during a countdown.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
            disposable = null
        }
        rtv_get_code_b.isEnabled = false
        // interval emits once per second and take(countdowns) stops it after exactly countdowns
        // ticks; for example, 60 gives 60 ticks over 60 seconds.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
            .take(countdowns)
            .compose(SchedulerTransformer())
            .subscribe(
                CountdownConsumer(this, countdowns)
            )
    }

    /** 点击获取本机号码后的处理 */
    override fun returnToken(token: String?) {
        phoneHelper?.hideLoginLoading()
        // Without a token, the one-tap button is hidden and the user has to use the SMS path
        // instead.
        if (token.isNullOrEmpty()) {
            rtv_binding_my_phone?.let { ViewUtils.setVisible(it, false) }
            return
        }
        com.blankj.utilcode.util.LogUtils.a("手机号绑定需要的Token$token")
        // Submission is posted to the UI thread because submitBinding reads the EditText fields.
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread { submitBinding(token) }
    }

    override fun showDialog(toggle: Boolean, data: String?) {
        toggleLoading(toggle, data)
    }

    override fun isCanSdkAvailable(available: Boolean) {
        rtv_binding_my_phone?.let { ViewUtils.setVisible(it, available) }
    }

    //点击页面本机号码更新按钮
    fun updateMyPhoneButton() {
        // The button stays visible only when the SDK reports it is available, and in that case
        // authorization is started straight away.
        if (phoneHelper != null && phoneHelper!!.isCanSdkAvailable()) {
            phoneHelper?.initiateAuth()
            ViewUtils.setVisible(rtv_binding_my_phone, true)
        } else {
            ViewUtils.setVisible(rtv_binding_my_phone, false)
        }
    }

    //用户授权登录
    fun submitBinding(phoneToken: String?) {
        // The third-party branch maps loginType to a platform number ("qq" to 1, "huawei" to 2,
        // anything else to 0), adds the third-party auth JSON, and sends the SMS code as smsCode
        // without the common params.
        if (thirdLogin) {
            val params = RequestParams(null)
            var loginPlatform = 0
            if (loginType == "qq") {
                loginPlatform = 1
            } else if (loginType == "huawei") {
                loginPlatform = 2
            }
            params.put("platform", loginPlatform)
            params.put("authStr", thirdJsonData)

            // A non-empty token replaces the phone and code fields entirely, so a token submission
            // never includes the typed values.
            if (phoneToken.isNullOrEmpty()) {
                val phone = edt_phone_b.text.toString()
                val smsCode = edt_verification_code_b.text.toString()
                params.put("phone", phone)
                params.put("smsCode", smsCode)
            } else {
                params.put("phoneToken", phoneToken)
            }

            presenter.submitAnswer(params, true)
        } else {
            // The plain binding adds the common params and sends the SMS code under the key code
            // instead of smsCode.
            val params = RequestParams(null)
            RequestBodyBuilder.addCommonParams(params)

            if (phoneToken.isNullOrEmpty()) {
                val phone = edt_phone_b.text.toString()
                val smsCode = edt_verification_code_b.text.toString()
                params.put("phone", phone)
                params.put("code", smsCode)

            } else {
                params.put("phoneToken", phoneToken)
            }
            presenter.submitAnswer(params, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        // The countdown is disposed here because it is not registered with the presenter, unlike
        // the request subscriptions.
        if (disposable != null) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
                disposable = null
            }
        }
    }

    companion object Starter {
        /**
         * 界面跳转
         *
         * @param context 上下文
         */
        fun start(
            context: Context?,
            thirdJsonData: String?,
            loginType: String?
        ) {
            // A null context makes this call do nothing.
            if (context == null) {
                return
            }
            val intent = Intent(context, PhoneBindingActivity::class.java)
            if (!thirdJsonData.isNullOrEmpty()) {
                intent.putExtra("thirdJsonData", thirdJsonData)
            }
            if (!loginType.isNullOrEmpty()) {
                intent.putExtra("loginType", loginType)
            }
            context.startActivity(intent)
        }
    }
}
