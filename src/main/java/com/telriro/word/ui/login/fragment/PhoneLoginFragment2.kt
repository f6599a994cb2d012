/*
 * Drives a phone-number and SMS-code login screen: it checks the input, asks AuthPresenter to send
 * a code or log in, and shows the presenter's replies through renderDetail and renderUser. When a
 * code is sent, the reply's countdown length is cached together with the send time and phone, so
 * loadData can resume the remaining countdown when the screen is rebuilt. The phone of a
 * successful login is kept in MMKV for autofill. Sending and logging in also depend on checkboxes
 * read from LoginActivity2. A "0005" reply opens a dialog with an image code loaded from a signed
 * URL on a background thread.
 */
package com.telriro.word.ui.login.fragment

import app.media.AesEncryptor
import app.net.Hosts
import app.click.listener.DialogCloseListener.CLOSE_SIMPLE as CloseListener
import app.media.LoginHelper
import android.content.Context
import android.text.Selection
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import cheung.aescheck.Check
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.databinding.FragmentPhoneLogin2Binding
import com.telriro.word.ui.login.activity.LoginActivity2
import com.tencent.mmkv.MMKV
import app.dialog.CountdownConsumer
import app.view2.DownloadView
import dialog.DialogBuilder
import io.reactivex.disposables.Disposable
import event.LoginDialogShowEvent
import utils.MapUtils
import utils.ViewUtils
import java.util.Random
import java.util.concurrent.TimeUnit
import ui.dialogs.DialogClickListener
import org.greenrobot.eventbus.EventBus
import app.login.ui2.CodeImageLoader
import app.login.ui2.PhoneCountryCallback
import app.login.ui2.PhoneLoginViewAction2
import app.login.CountryCodePopup
import app.login.presenter.AuthPresenter
import io.reactivex.Observable
import params.RequestParams
import app.rx.SchedulerTransformer
import app.click.listener.ClickGuard
import app.click.listener.FileKeyUtils
import com.blankj.utilcode.util.ThreadUtils
import util.CacheManager
import util.LayoutInflaterUtils
import util.PhoneValidator
import util.UrlEncoder
import app.dialog.listener.SimpleTextWatcher

class PhoneLoginFragment2 : BaseFragment(),
    View.OnClickListener,
    DownloadView {
    /**
     * 倒计时
     */
    var countDownDisposable: Disposable? = null
    /**
     * Set in createCustomView; because it is lateinit, reading it before the view is created
     * throws.
     */
    lateinit var binding: FragmentPhoneLogin2Binding
    /**
     * Lazy, but the init block calls getPresenter, so the presenter is created and attached when
     * the fragment is constructed, before any view exists.
     */
    private val authPresenter: AuthPresenter by lazy { AuthPresenter() }

    /**
     * 国家区号
     */
    var countryCode = "+1"

    /**
     * The presenter stays attached until onDestroy detaches it, so its callbacks can arrive while
     * the view is not created.
     */
    init {
        // 创建时即绑定presenter
        getPresenter().attachView(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.firstTextView -> {
                // 获取手机号并校验
                val phone = binding.edtPhone.text.toString()
                if (!PhoneValidator.isValid(phone)) {
                    ToastUtils.showShort("Please fill in the correct cell phone number.")
                    binding.edtPhone.requestFocus()
                    return
                }
                // 校验协议是否勾选
                val activity = activity
                // If the host is not LoginActivity2 or the text-message box is unchecked, no code
                // is requested and no toast is shown. The first request never carries an image
                // code.
                if (activity is LoginActivity2) {
                    if (activity.isTextMessageChecked()) {
                        requestSmsCode(phone, null)
                    }
                }
            }

            R.id.secondTextView -> {
                val time = System.currentTimeMillis()
                // ClickGuard.lastClickTime is shared with the country-code button and is updated
                // even for rejected clicks. Clicks at 1000 ms and then 1500 ms give 500 < 800, so
                // the second is ignored, and the next click must come at 2300 ms or later.
                val isValidClick = time - ClickGuard.lastClickTime >= 800
                ClickGuard.lastClickTime = time
                if (!isValidClick) {
                    return
                }

                // 校验协议复选框
                var isAllChecked = true //是否全部同意
                val activity = activity
                if (activity is LoginActivity2) {
                    // Both the agreement box and the text-message box must be checked. Outside
                    // LoginActivity2 the check is skipped and login proceeds.
                    isAllChecked = activity.isAgreementChecked() && activity.isTextMessageChecked()
                }
                if (!isAllChecked) {
                    return
                }

                val params = RequestParams(null)
                params.put("phone", binding.edtPhone.text.toString())
                params.put("smsCode", binding.secondEditText.text.toString())
                params.put("countryCode", countryCode)
                getPresenter().login(params)
                // The request is sent before the keyboard is hidden. The result comes back through
                // renderUser.
                KeyboardUtils.hideSoftInput(binding.edtPhone)
            }

            R.id.thirdTextView -> {
                val milliSeconds = System.currentTimeMillis()
                val isValidClick = milliSeconds - ClickGuard.lastClickTime >= 800
                ClickGuard.lastClickTime = milliSeconds
                if (!isValidClick) {
                    return
                }

                // One popup is created and reused. If it is already showing, it is dismissed and
                // shown again under the button.
                if (null == popupWindow) {
                    popupWindow = CountryCodePopup(requireContext(), PhoneCountryCallback(this))
                }
                val popup = popupWindow
                if (popup?.isShowing == true) {
                    popup.dismiss()
                }
                popup?.showAtBottom(binding.thirdTextView, false)
            }
        }
    }

    override fun initViews() {
        binding.firstTextView.setOnClickListener(this)
        binding.secondTextView.setOnClickListener(this)
        binding.thirdTextView.setOnClickListener(this)

        // Sets the login button state once before the watchers exist. After that, every edit of
        // either field recomputes it.
        updateSubmitState()
        binding.edtPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
        })
        binding.secondEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
        })
    }

    /**
     * 请求短信验证码
     */
    fun requestSmsCode(phone: String, code: String?) {
        val params = RequestParams(null)
        params.put("phone", phone)
        params.put("countryCode", countryCode)
        // A null or empty image code is left out of the request, so the server sees a plain SMS
        // request.
        if (!code.isNullOrEmpty()) {  //图片验证码不为空
            params.put("code", code)
        }
        getPresenter().sendCode(params)
    }

    override fun loadData() {
        //android用mmkv存储数据
        val phone = MMKV.defaultMMKV().getString("LoginPhone", "")
        if (!phone.isNullOrEmpty()) {
            //phone不为空时自动填充手机号
            binding.edtPhone.setText(phone)
            binding.edtPhone.text.run {
                Selection.setSelection(this, this.toString().length) //cursor--move to last end
            }
        }
        //从用户本地重新获取验证码倒计时
        val countTime: HashMap<String, Any>? = CacheManager.getInstance().get("loginSmsCode", null)
        if (null != countTime) {
            // 正在倒计时，发送验证码按钮和提示倒计时
            val currentTime = System.currentTimeMillis()
            //时间相差多少毫秒
            val diffSecond = currentTime - MapUtils.getValue(countTime, "time", currentTime).toLong()
            if (diffSecond > 0) {
                //计算还可以倒计时多少秒
                val countLong = MapUtils.getValue(countTime, "count", 0L).toLong() - (diffSecond / 1000)
                if (countLong > 0) {
                    binding.firstTextView.isEnabled = false
                    // The phone the code was sent to replaces any autofilled phone.
                    binding.edtPhone.setText(MapUtils.getValue(countTime, "phone", ""))
                    ViewUtils.focus(binding.edtPhone)
                    //开始倒计时
                    startCountDown(countLong)
                }
            }
        }
    }

    private var popupWindow: CountryCodePopup? = null


    /**
     * 获取该片段绑定的视图ID
     * 返回该片段绑定的视图ID
     */
    override fun getLayoutId() = R.layout.fragment_phone_login2

    fun getPresenter(): AuthPresenter {
        return authPresenter
    }

    /**
     * The cached countdown entry is not cleared here, so a new instance can resume it in loadData.
     */
    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
        if (null != countDownDisposable && !countDownDisposable!!.isDisposed) {
            countDownDisposable!!.dispose()
            countDownDisposable = null
        }
    }

    /**
     * Any running countdown is disposed first, so at most one timer feeds CountdownConsumer at a
     * time.
     */
    fun startCountDown(count: Long) {
        if (null != countDownDisposable) {
            if (!countDownDisposable!!.isDisposed) {
                countDownDisposable!!.dispose()
                countDownDisposable = null
            }
        }
        // 正在倒计时，发送验证码按钮置灰
        binding.firstTextView.isEnabled = false
        // interval emits 0, 1, 2… one per second and take(count) stops it after count emissions,
        // about count seconds. The scheduling is set by SchedulerTransformer.
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .take(count).compose(SchedulerTransformer())
            .subscribe(
                CountdownConsumer(this, count)
            )
    }

    /**
     * 发送验证码回调
     */
    override fun renderDetail(result: RequestParams) {
        when (result.code()) {
            "0000" -> {  //发送验证码成功
                ToastUtils.showShort(result.message())
                // If the reply has no "countDown", 60 seconds is used.
                val countTime = result.getLong("countDown", 60)
                //这里直接是在回调后存储到缓存中
                val user = HashMap<String, Any>()
                user["count"] = countTime
                user["time"] = System.currentTimeMillis()
                user["phone"] = binding.edtPhone.text.toString()
                // 缓存验证码发送时间戳

                CacheManager.getInstance().put("loginSmsCode", user, countTime.toInt())
                startCountDown(countTime)
            }

            "0001" -> {
                ToastUtils.showShort(result.message())
            }

            "0004" -> {  //验证码已经发送-
                ToastUtils.showShort("SMS verification code has been sent to your cell phone.")
            }

            "0005" -> {   // 需要用户输入图片验证码
                // This branch shows a dialog in which the user types an image code. Its confirm
                // listener receives the input field and this fragment. The "again" view is wired
                // to PhoneLoginViewAction2 with the inflated layout.
                val phonePicInput = LayoutInflaterUtils.inflate(R.layout.layout_logic_phone_pic_input)

                val ivCode = phonePicInput.findViewById<ImageView>(R.id.iv_code)

                //加载图片验证码
                loadImageCode(ivCode)

                //图片验证码点击更新
                ViewUtils.setOnClick(
                    phonePicInput.findViewById<View>(R.id.tvAgain),
                    PhoneLoginViewAction2(this, phonePicInput)
                )

                //输入图片验证码后对话框---
                val et_code = phonePicInput.findViewById<EditText>(R.id.et_code)
                val context: Context? = context
                val clickListener = DialogClickListener(et_code, this)
                // Without an attached context, no dialog is shown, but the image still loads and
                // the keyboard call still runs.
                context?.let {
                    val builder = DialogBuilder.newBuilder(it, null, null)
                    builder.extendView = phonePicInput
                    builder.cancelText = "close"
                    builder.negativeListener = CloseListener
                    builder.okText = "confirm"
                    builder.positiveListener = clickListener
                    builder.create().show()
                }

                et_code?.let { KeyboardUtils.showSoftInput(it) }
            }
        }
    }


    /**
     * 加载图形验证码并显示到ImageView
     *  ivCode 验证码图片显示控件
     */
    fun loadImageCode(ivCode: ImageView?) {
        // A missing ImageView skips the request entirely.
        if (null == ivCode) {
            return
        }
        val phone: String = binding.edtPhone.text.toString()
        // The phone goes into the URL encrypted and then URL-encoded, while the sign is computed
        // from the plain phone and the key from Check.
        val qaz = AesEncryptor.encrypt(phone)
        val password = Check.getKey()
        val sign = FileKeyUtils.sign(phone, password)
        val edc = UrlEncoder.encode(qaz)

        //服务器登陆时识别的get参数为手机号码
        val url = StringBuilder(Hosts.API + "member/registerImageCodeIso?phone=")
            .append(edc).append("&countryCode=")
            .append(countryCode).append("&sign=")
            .append(sign).append("&version=")
            .append(Random().nextInt(50000)).toString()

        // The image is fetched on the IO pool so the network call stays off the main thread.
        // CodeImageLoader is given the URL, the target view and 1.
        ThreadUtils.getIoPool().execute(
            CodeImageLoader(
                url,
                ivCode, 1
            )
        )
    }


    /**
     * 更新提交按钮状态
     */
    fun updateSubmitState() {
        // The login button is enabled only when the phone passes PhoneValidator and the SMS code
        // has at least 4 characters. For a valid phone, "123" keeps it disabled and "1234" enables
        // it.
        var isValid = PhoneValidator.isValid(binding.edtPhone.text)
        if (isValid) {
            val code = binding.secondEditText.text
            isValid = (code.length >= 4)
        }
        binding.secondTextView.isEnabled = isValid
    }

    /**
     * error时调用
     */
    override fun showError(error: String?) {
        // Both overrides post LoginDialogShowEvent: true with the error text here, false with null
        // for a load status.
        EventBus.getDefault().post(LoginDialogShowEvent(true, error))
    }

    override fun showLoadStatus(loadStatus: LoadStatus) {
        EventBus.getDefault().post(LoginDialogShowEvent(false, null))
    }

    //用户登录注册回调
    override fun renderUser(result: RequestParams) {
        when (result.code()) {
            "0000" -> {
                LoginHelper.saveLoginType("sms")
                //返回回来的用户信息
                val loginUser = result.outPojoWhole()

                // The phone is saved for autofill whether or not handleUserResult returns true.
                // Only a true result closes the screen.
                val hasUserLogin = LoginHelper.handleUserResult(loginUser)
                // 记住已登录的手机号，供下次自动填充使用
                val mmkv = MMKV.defaultMMKV()
                mmkv.encode("LoginPhone", binding.edtPhone.text.toString())

                if (hasUserLogin) {
                    // The null check avoids requireActivity throwing when the reply arrives after
                    // the fragment is detached.
                    if (null != activity) {
                        ActivityCompat.finishAfterTransition(requireActivity())
                    }
                }
            }

            else -> {
                ToastUtils.showShort(result.message())
            }
        }
    }


    override fun onStop() {
        // The keyboard is hidden for both fields before the base onStop runs.
        KeyboardUtils.hideSoftInput(binding.edtPhone)
        KeyboardUtils.hideSoftInput(binding.secondEditText)
        super.onStop()
    }


    companion object {
        private const val DEFAULT_VALUE = 0
    }


    override fun createCustomView(
        inflater: LayoutInflater, viewBg: ViewGroup?
    ): View? {
        // Inflates without attaching to the parent and shares the binding with the base class
        // through viewBinding.
        binding = FragmentPhoneLogin2Binding.inflate(inflater, viewBg, false)
        viewBinding = binding
        return binding.root
    }
}
