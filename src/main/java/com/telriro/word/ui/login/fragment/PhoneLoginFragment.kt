/*
 * Drives a phone-number and SMS-code sign-in screen, sending requests through an AuthPresenter and
 * getting results back through renderDetail and renderUser. A code request goes out via
 * sendSmsRequest. On success, renderDetail caches the countdown under "loginSmsCode" and starts a
 * one-second timer, which loadData resumes when the screen is rebuilt. Another reply opens a
 * dialog with an image code that is fetched on an IO thread. A successful login stores the phone
 * under "LoginPhone", which loadData later uses to prefill the field.
 */
package com.telriro.word.ui.login.fragment

import app.media.AesEncryptor
import app.net.Hosts
import app.click.listener.DialogCloseListener.CLOSE_SIMPLE as CancelClickListener
import app.media.LoginHelper
import app.login.ui2.CodeImageLoader
import app.login.ui2.PhoneLoginViewAction
import android.text.Selection
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import dialog.DialogBuilder
import cheung.aescheck.Check
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.ui.login.activity.LoginActivity
import com.tencent.mmkv.MMKV
import app.click.listener.ClickGuard
import app.click.listener.FileKeyUtils
import com.blankj.utilcode.util.ThreadUtils
import ui.dialogs.DialogClickListener
import io.reactivex.disposables.Disposable
import event.LoginDialogShowEvent
import utils.MapUtils
import utils.ViewUtils
import kotlinx.android.synthetic.main.my_fragment_phone_login.*
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import app.login.presenter.AuthPresenter
import params.RequestParams
import app.rx.SchedulerTransformer
import util.CacheManager
import util.LayoutInflaterUtils
import util.PhoneValidator
import util.UrlEncoder
import app.view2.DownloadView
import app.dialog.listener.SimpleTextWatcher
import app.dialog.CountdownConsumer
import java.util.Random
import java.util.concurrent.TimeUnit

class PhoneLoginFragment @JvmOverloads constructor() : BaseFragment(), View.OnClickListener, DownloadView {
    /**
     * Holds the running countdown subscription; startCountDown replaces it and onDestroy disposes
     * it.
     */
    var countDownDisposable: Disposable? = null
    val presenter: AuthPresenter by lazy { AuthPresenter() }

    init {
        // The view is attached as soon as the fragment is built and stays attached until onDestroy
        // calls detachView.
        presenter.attachView(this)
    }

    override fun loadData() {
        // Prefills the phone saved by the last successful login and moves the cursor to the end of
        // the text.
        edt_phone?.let {
            val phone = MMKV.defaultMMKV().getString("LoginPhone", "")
            if (phone?.isNotEmpty()==true) {
                edt_phone?.setText(phone)
                edt_phone?.let { edt ->
                    val editable = edt.text
                    Selection.setSelection(editable, editable.toString().length)
                }

            }
        }
        val cacheLoginSmsCode = CacheManager.getInstance().get<HashMap<String, Any>?>("loginSmsCode", null)
        cacheLoginSmsCode?.apply {
            //退出页面时计数器仍在倒数，则恢复计数器数据
            val currTime = System.currentTimeMillis()
            // Elapsed milliseconds since the code was sent; if the stored time is not before now,
            // the timer is not restored.
            val diffTime = currTime - MapUtils.getValue(this, "time", currTime)
            if (diffTime <= 0) return
            // Remaining seconds: a 60-second countdown saved 20 000 ms ago gives 60 - 20 = 40, so
            // the timer restarts at 40; at or below zero nothing is restored.
            val count = MapUtils.getValue(this, "count", 0L) - diffTime / 1000
            if (count <= 0) return

            rtv_get_code.isEnabled = false
            // Restores the number the code was sent to, so the running timer matches the phone
            // shown.
            edt_phone.setText(MapUtils.getValue(this, "phone", ""))
            ViewUtils.focus(edt_phone)
            startCountDown(count)
        }

    }

    override fun getLayoutId(): Int = R.layout.my_fragment_phone_login

    override fun initViews() {
        rtv_get_code.setOnClickListener(this)
        rtv_login.setOnClickListener(this)
        updateLoginButton()

        // Both watchers re-run the same check on each edit, so the login button follows the
        // current input.
        edt_phone.addTextChangedListener(object: SimpleTextWatcher() {
            override fun onTextChanged(chars: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateLoginButton()
            }
        })

        edt_verification_code.addTextChangedListener(object: SimpleTextWatcher() {
            override fun onTextChanged(chars: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateLoginButton()
            }
        })
    }

    /**
     * Login is enabled only when PhoneValidator accepts the phone and the code has at least four
     * characters, so a valid phone with a three-character code stays disabled.
     */
    fun updateLoginButton() {
        var enableLoginButton = false
        if (PhoneValidator.isValid(edt_phone.text)) {
            if (edt_verification_code.text.length >= 4) enableLoginButton = true
        }
        rtv_login.isEnabled = enableLoginButton
    }

    override fun showLoadStatus(type: LoadStatus) {
        // The same event is posted whatever LoadStatus arrives, with the flag false and no
        // message.
        val event: LoginDialogShowEvent = LoginDialogShowEvent(false, null)
        EventBus.getDefault().post(event)
    }

    override fun showError(text: String?) {
        // Posts the error text on the default EventBus with the flag true, the counterpart of
        // showLoadStatus.
        val event: LoginDialogShowEvent = LoginDialogShowEvent(true, text)
        EventBus.getDefault().post(event)
    }

    override fun renderUser(data: RequestParams) {
        // Only "0000" is treated as a result; any other code just shows the server message.
        if ("0000" == data.code) {
            LoginHelper.saveLoginType("sms")
            val pojoWhole = data.outPojoWhole()
            val success = LoginHelper.handleUserResult(pojoWhole)
            // Stored so that loadData can prefill this number on the next visit.
            MMKV.defaultMMKV().encode("LoginPhone", edt_phone.text.toString())
            // The activity is closed only when handleUserResult reports success and the fragment
            // is still attached.
            if (success && activity != null) {
                ActivityCompat.finishAfterTransition(requireActivity())
            }
        } else {
            ToastUtils.showShort(data.message)
        }
    }

    override fun renderDetail(data: RequestParams) {
        when (data.code) {
            "0000" -> {
                ToastUtils.showShort(data.message)
                // Falls back to 60 seconds when the reply carries no countDown.
                val count = data.getLong("countDown", 60)
                val map = HashMap<String, Any?>()
                map["count"] = count
                map["time"] = System.currentTimeMillis()
                map["phone"] = edt_phone.text.toString()
                // count, time and phone are exactly what loadData needs to compute the remaining
                // seconds after the screen is recreated.
                CacheManager.getInstance().put("loginSmsCode", map, count.toInt())
                startCountDown(count)
            }
            "0001" -> {
                ToastUtils.showShort(data.message)
            }
            "0004" -> {
                ToastUtils.showShort("短信验证码已发送到您手机!")
            }
            "0005" -> {
                // This branch shows a dialog with the image loaded by loadImageCode and a refresh
                // control; its confirm button receives the typed field and this fragment.
                val view = LayoutInflaterUtils.inflate(R.layout.my_dialog_img_code)
                loadImageCode(view.findViewById(R.id.iv_img_code))

                ViewUtils.setOnClick(view.findViewById<View>(R.id.iv_refresh_code), PhoneLoginViewAction(this, view))

                val edtImgCode = view.findViewById<EditText>(R.id.edt_img_code)
                val context = context
                // The dialog is built only while the fragment has a context; the keyboard request
                // below runs either way.
                if (context != null) {
                    val dialog = DialogBuilder.newBuilder(context, null, null)
                            .apply { extendView = view; cancelText = "关闭"; negativeListener = CancelClickListener }
                            .apply { okText = "确定"; positiveListener = DialogClickListener(edtImgCode, this@PhoneLoginFragment) }
                            .create()
                    dialog.show()
                }

                edtImgCode?.let { KeyboardUtils.showSoftInput(it) }
            }
        }
    }

    fun startCountDown(count: Long) {
        // Any earlier timer is disposed first, so two timers never drive the same button.
        if (countDownDisposable != null) {
            if (!countDownDisposable!!.isDisposed) {
                countDownDisposable?.dispose()
                countDownDisposable = null
            }
        }
        rtv_get_code.isEnabled = false
        // interval emits once a second and take(count) stops after count ticks, so a count of 60
        // gives 60 ticks over about 60 seconds.
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS).take(count)
                .compose(SchedulerTransformer()).subscribe(CountdownConsumer(this, count))
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (R.id.rtv_get_code == id) {//获取短信验证码
            val phone = edt_phone.text.toString()
            if (!PhoneValidator.isValid(phone)) {
                ToastUtils.showShort("请填入正确的手机号!")
                edt_phone.requestFocus()
                return
            }
            sendSmsRequest(phone, null)
        } else if (R.id.rtv_login == id) {
            // ignore clicks that follow the previous one within 800 ms
            val currentTime = System.currentTimeMillis()
            // lastClickTime is updated even for rejected taps. With taps at 0, 500 and 1000 ms,
            // only the first goes through, because each gap is 500 ms.
            val canClick = currentTime - ClickGuard.lastClickTime >= 800L
            ClickGuard.lastClickTime = currentTime
            if (!canClick) return
            val activity = activity
            // Login stops silently when the host LoginActivity reports that its agreement box is
            // unchecked.
            if (activity is LoginActivity && !activity.isAgreementChecked()) return
            //登录
            val params = RequestParams(null)
            params.put("phone", edt_phone.text.toString())
            params.put("smsCode", edt_verification_code.text.toString())
            presenter.login(params)
            KeyboardUtils.hideSoftInput(edt_phone)
        }
    }

    fun sendSmsRequest(phone: String, imgCode: String?) {
        //发送验证码
        val params = RequestParams(null)
        params.put("phone", phone)
        // The image code is added as "code" only when it is non-empty, so the request from onClick
        // sends the phone alone.
        if (!imgCode.isNullOrEmpty()) {
            params.put("code", imgCode)
        }
        presenter.sendCode(params)
    }

    fun loadImageCode(ivImgCode: ImageView?) {
        if (ivImgCode == null) return
        val phone = edt_phone.text.toString()
        // The URL carries the encrypted phone, URL-encoded, while the sign is computed from the
        // plain phone and the key from Check.
        val webPhone = AesEncryptor.encrypt(phone)
        val key = Check.getKey()
        val sign = FileKeyUtils.sign(phone, key)
        // version is a random integer from 0 to 49 999, so repeated loads for the same phone
        // produce different URLs.
        val url = "${Hosts.API}member/registerImageCode?phone=${UrlEncoder.encode(webPhone)}" +
                "&sign=$sign&version=${Random().nextInt(50000)}"
        val loaderInfo = CodeImageLoader(url, ivImgCode, 0)
        ThreadUtils.getIoPool().execute(loaderInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        // Disposing here keeps ticks from reaching the consumer after the fragment is destroyed.
        if (countDownDisposable != null) {
            if (!countDownDisposable!!.isDisposed) {
                countDownDisposable?.dispose()
                countDownDisposable = null
            }
        }
    }

    override fun onStop() {
        KeyboardUtils.hideSoftInput(edt_phone)
        KeyboardUtils.hideSoftInput(edt_verification_code)
        super.onStop()
    }

    companion object {

    }

}
