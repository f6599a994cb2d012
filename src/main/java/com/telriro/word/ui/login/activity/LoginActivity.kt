/*
 * Hosts the login screen and starts one of several sign-in routes: one-click login with the
 * phone's own number through PhoneHelper, two login forms in a tabbed pager, and WeChat or
 * platform login through LoginPopupWindow. PhoneHelper reports SDK availability and a token
 * through the PhoneCallBack methods. A non-empty token is sent to the CommitPresenter, whose
 * answer comes back in renderProfile. Every successful route, and a RefreshEvent of type 0, ends
 * in finishToTarget, which reads the toTarget extra stored in initViews. Platform logins are
 * refused until the user-agreement checkbox is ticked.
 */
package com.telriro.word.ui.login.activity

import android.app.Activity
import app.net.Hosts
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.transition.Slide
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import app.ui.action.UiActionRunnable
import app.dialog.listener.Keep
import app.view2.ProfileView
import app.media.LoginHelper
import app.media.UserLoginStore
import app.media.StoragePaths
import app.login.LoginPopupWindow
import app.login.presenter.CommitPresenter
import app.click.listener.StatusBarUtils
import app.login.ui.LoginTabSwitchAction

import utils.MapUtils
import utils.ViewUtils

import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.telriro.commonlib.base.BaseActivity
import com.telriro.commonlib.base.Html5Activity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.commonlib.view.customView.AutoFitHeightViewPager
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.index.IndexActivity
import com.telriro.word.ui.login.config.PhoneHelper
import com.telriro.word.ui.login.fragment.NumberLoginFragment
import com.telriro.word.ui.login.fragment.PhoneLoginFragment
import com.telriro.word.ui.setting.activity.RetrievePasswordActivity
import com.tencent.mmkv.MMKV

import kotlin.jvm.internal.Ref

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import login.LoginNavigator

import event.LoginDialogShowEvent

import util.ColorResources

import event.RefreshEvent

import params.RequestParams

@Keep
class LoginActivity : BaseActivity(), View.OnClickListener, PhoneHelper.PhoneCallBack, ProfileView {
    /**
     * Created on first use. The init block below forces creation while the activity is being
     * constructed, so the view is attached before any lifecycle callback; onDestroy detaches it.
     */
    private val presenterLazy: CommitPresenter by lazy {
        CommitPresenter()
    }

    companion object {
        const val NO_TARGET = 0

        @JvmStatic
        fun startWithTarget(context: Context?, integer: Int?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, loginScreen(context))
            intent.putExtra("toTarget", integer)
            context.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(context as Activity?).toBundle())
        }

        /** The English login (LoginActivity2) for a SIM from outside the Chinese-speaking regions, else this one. */
        private fun loginScreen(context: Context): Class<out Activity> {
            val iso = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simCountryIso
            // A missing or empty SIM country code also falls back to this activity. For example,
            // "us" selects LoginActivity2 and "hk" selects LoginActivity.
            return if (iso.isNullOrEmpty() || iso in listOf("cn", "hk", "mo", "tw")) LoginActivity::class.java
            else LoginActivity2::class.java
        }
    }

    init {
        getPresenter().attachView(this)
    }

    /**
     * Read from the "toTarget" extra. A value of 1 makes finishToTarget open IndexActivity before
     * finishing. NO_TARGET (0) and any other value only finish.
     */
    private var toTarget: Int = 0

    /** One-click login with the phone's own number. */
    private var phoneHelper: PhoneHelper? = null

    override fun onBeforeCreate(savedInstanceState: Bundle?) {
        window.enterTransition = Slide()
        window.exitTransition = Slide()
        window.navigationBarColor = Color.WHITE
        StatusBarUtils.setTranslucentStatusBar(this, true)
        StatusBarUtils.setStatusBarDarkMode(true, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_login
    }

    override fun initViews() {
        if (intent != null) {
            toTarget = intent.getIntExtra("toTarget", NO_TARGET)
        }
        // The helper is released in onDestroy. It calls back into this activity through
        // isCanSdkAvailable, returnToken and showDialog.
        phoneHelper = PhoneHelper.newInstance(this, 0)
        phoneHelper?.setDialogShowListener(this)
        phoneHelper?.sdkInit()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked. A press outside the focused EditText's on-screen rectangle
        // hides the keyboard. The event is always passed on to super, so the touch is still
        // delivered normally.
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus is EditText) {
                val i = intArrayOf(0, 0).also {
                    currentFocus?.getLocationOnScreen(it)
                }
                if (event.rawX > i[0]
                        && event.rawX < i[0] + currentFocus?.width!!
                        && event.rawY > i[1]
                        && event.rawY < i[1] + currentFocus?.height!!) {
                    // touch inside the focused field keeps the keyboard open
                } else {
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onBackPressed() {
        // The check runs before finishing, while this activity is still on the stack. If
        // IndexActivity is absent, one is started at index 0 so closing login still leaves the
        // user on a screen.
        val isIndexExists = ActivityUtils.isActivityExistsInStack(IndexActivity::class.java)
        finishAfterTransition()
        if (!isIndexExists) {
            val intent = Intent(this, IndexActivity::class.java)
            intent.putExtra("index", 0)
            startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_fast_login -> {
                // The button is hidden right after auth starts, so repeated taps cannot start a
                // second request. returnToken hides it again when no token arrives.
                phoneHelper?.initiateAuth()
                val tvFastLogin = findViewById<TextView>(R.id.tv_fast_login)
                ViewUtils.setVisible(tvFastLogin, false)
            }
            R.id.tv_login_question -> {
                val target = Intent(this, RetrievePasswordActivity::class.java)
                target.putExtra("type", 1)
                startActivity(target)
            }
            R.id.iv_wechat -> {
                // Returns early after isAgreementChecked has already shown the toast and the shake
                // animation.
                if (!isAgreementChecked()) {
                    return
                }
                LoginPopupWindow(this, false).apply {
                    // The callback finishes toward the target only when a result is delivered.
                    // What counts as a result is decided inside LoginPopupWindow.
                    releaseListenerOnHide = true
                    loginCallback = object : LoginPopupWindow.LoginCallback {
                        override fun onResult(result: String?) {
                            finishToTarget()
                        }
                    }
                }.startPlatformLogin("weixin")
            }
            R.id.iv_one_click_login -> {
                if (!isAgreementChecked()) {
                    return
                }
                LoginPopupWindow(this, false).apply {
                    releaseListenerOnHide = true
                    loginCallback = object : LoginPopupWindow.LoginCallback {
                        override fun onResult(result: String?) {
                            finishToTarget()
                        }
                    }
                }.startPlatformLogin("")
            }
            R.id.iv_close -> {
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
        phoneHelper?.releaseHelper()
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * Registers the click handlers for the close button, fast login, login question and WeChat
     * icon; every tap is routed to onClick.
     */
    override fun setRetryListener() {
        super.setRetryListener()
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener(this)
        val tvFastLogin = findViewById<TextView>(R.id.tv_fast_login)
        tvFastLogin.setOnClickListener(this)
        val tvLoginQuestion = findViewById<TextView>(R.id.tv_login_question)
        tvLoginQuestion.setOnClickListener(this)
        val wechat = findViewById<ImageView>(R.id.iv_wechat)
        wechat.setOnClickListener(this)
    }

    override fun initListeners() {
        val context = Utils.getApp().applicationContext
        // The system status_bar_height dimension is looked up by name. An id of 0 means it was not
        // found, and the spacer then gets height 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        var height = 0
        if (id > 0) {
            height = context.resources.getDimensionPixelSize(id)
        }
        // On tablets the top background covers two thirds of the screen height, for example 1920
        // px becomes 1280 px; on phones it covers the full height.
        val h = if (DeviceUtils.isTablet()) ScreenUtils.getScreenHeight() * 2 / 3 else ScreenUtils.getScreenHeight()

        val mStateBar: View = findViewById(R.id.v_state)
        ViewUtils.setHeight(mStateBar, height)
        val mLoginTopBg: ImageView = findViewById(R.id.iv_login_bg)
        ViewUtils.setHeight(mLoginTopBg, h)
        val sb = StoragePaths
        val userAgreementCheck = findViewById<CheckBox>(R.id.cb_user_agreement)
        // LinkMovementMethod is needed for the ClickableSpans below to receive taps inside the
        // checkbox label.
        userAgreementCheck.movementMethod = LinkMovementMethod.getInstance()
        val appName: String = AppUtils.getAppName()

        // SpanUtils applies each setForegroundColor and setClickSpan call to the most recently
        // appended piece. Each policy title therefore becomes its own colored link, while the
        // surrounding text stays plain.
        SpanUtils.with(userAgreementCheck).apply {
            append("已阅读并同意")

            append(appName)

            append("《隐私政策》")
            setForegroundColor(ColorResources.getColor(R.color.app_theme_color))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Html5Activity.start(this@LoginActivity, Hosts.API + "privacyProtocol", "")
                }

                // Paints the link in the theme color with no underline, overriding the default
                // link style.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = MyApplication.getAppContext().getResources().getColor(R.color.app_theme_color)
                    ds.isUnderlineText = false
                }
            })

            append("和")

            append("《用户使用协议》")
            setForegroundColor(ColorResources.getColor(R.color.app_theme_color))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Html5Activity.start(this@LoginActivity, Hosts.API + "useProtocol", "《用户使用协议》")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = MyApplication.getAppContext().getResources().getColor(R.color.app_theme_color)
                    ds.isUnderlineText = false
                }
            })

            create()
        }


    }

    /**
     * PhoneHelper reports whether one-click login can be used, and the fast-login button is shown
     * only when it can.
     */
    override fun isCanSdkAvailable(isCan: Boolean) {
        val tvFastLogin = findViewById<TextView>(R.id.tv_fast_login)
        ViewUtils.setVisible(tvFastLogin, isCan)
    }

    override fun returnToken(token: String?) {
        // A null or empty token means no number login is possible, so the button stays hidden.
        // Otherwise the token is submitted as "phoneToken" and the reply is handled in
        // renderProfile.
        if (token == null || token.isEmpty()) {
            val tvFastLogin = findViewById<TextView>(R.id.tv_fast_login)
            ViewUtils.setVisible(tvFastLogin, false)
        } else {
            token?.let { getPresenter().submit(RequestParams(null).apply { put("phoneToken", it) }) }
        }
    }

    override fun showDialog(isShow: Boolean, loadingTxt: String?) {
        toggleLoading(isShow, loadingTxt)
    }

    override fun renderProfile(data: RequestParams) {
        // Response code "0000" stores the login type and processes the user result. Code "0003" is
        // handed to LoginNavigator.checkLogin. Any other code shows the server message.
        val responseCode = data.outCode()
        if (responseCode == "0000") {
            LoginHelper.saveLoginType("quickLogin")
            val resultBean = data.outPojoWhole()
            val isSuccess = LoginHelper.handleUserResult(resultBean)
            val ed = findViewById<EditText>(R.id.edt_phone)
            // The phone field's text is saved under "LoginPhone" even when handleUserResult
            // returns false. Only a true result finishes the screen.
            MMKV.defaultMMKV()?.encode("LoginPhone", ed.text.toString())
            if (isSuccess) {
                ToastUtils.showShort("")
                finishToTarget()
            }
        } else if (responseCode == "0003") {
            LoginNavigator.checkLogin(this)
        } else {
            ToastUtils.showShort(data.outMessage())
        }
    }

    override fun initData() {
        // Titles and fragments are added in pairs, so tab 0 is PhoneLoginFragment and tab 1 is
        // NumberLoginFragment. Both titles are empty.
        val mediaLists = arrayListOf<Fragment>()
        val mediaTitles = arrayListOf<String>()
        mediaTitles.add("")
        mediaLists.add(PhoneLoginFragment())
        mediaTitles.add("")
        mediaLists.add(NumberLoginFragment())
        val adapter = ViewPagerFragmentStateAdapter(supportFragmentManager, mediaLists, mediaTitles)
        findViewById<AutoFitHeightViewPager>(R.id.vp).adapter = adapter
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<AutoFitHeightViewPager>(R.id.vp))

        val loginType: String
        var mode: LoginMode = LoginMode.PHONE_LOGIN
        // A stored LOGIN_TYPE of 1 preselects NUMBER_LOGIN. A missing value, -1, or any other
        // value keeps PHONE_LOGIN.
        when (MMKV.defaultMMKV()?.getInt("LOGIN_TYPE", -1)) {
            1 -> {
                mode = LoginMode.NUMBER_LOGIN
                loginType = ""
            }
            else -> {
                loginType = ""
            }
        }
        // An existsPwd value of 0 forces NUMBER_LOGIN whatever LOGIN_TYPE said. The default of 1
        // keeps the earlier choice.
        mode = if ((UserLoginStore.get("existsPwd", 1)) == 0) {
            LoginMode.NUMBER_LOGIN
        } else {
            mode
        }

        val index = Ref.IntRef()
        // The tab switch runs 500 ms later with a fresh IntRef and the chosen mode.
        MapUtils.postDelayed(500,
                LoginTabSwitchAction(index, mode, this))

        findViewById<TextView>(R.id.tv_login_type).text = loginType

        val finishLoginStartNotifyRunnable = UiActionRunnable(this)
        ThreadUtils.getMainHandler().postDelayed(finishLoginStartNotifyRunnable, 500L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: RefreshEvent) {
        // RefreshEvent type 0 finishes the screen. The isFinishing and isDestroyed checks stop a
        // second finish, or a second IndexActivity start, if another path has already closed it.
        if (event.type == 0 && !isFinishing && !isDestroyed) {
            finishToTarget()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: LoginDialogShowEvent) {
        // The loading state follows the event. The dialog message is replaced only when content is
        // non-empty, otherwise the previous text stays.
        toggleLoading(event.isShow)
        if (!StringUtils.isEmpty(event.content)) {
            loadingDialog?.setMessage(event.content)
        }
    }

    /**
     * Shared exit for every successful login path. With toTarget 1, IndexActivity is started at
     * index 0 before the transition-aware finish.
     */
    fun finishToTarget() {
        if (toTarget == 1) {
            val intent = Intent(this, IndexActivity::class.java)
            intent.putExtra("index", 0)
            startActivity(intent)
        }
        ActivityCompat.finishAfterTransition(this)
    }

    fun getPresenter(): CommitPresenter {
        return presenterLazy
    }

    enum class LoginMode {
        NUMBER_LOGIN,
        PHONE_LOGIN
    }

    /**
     * Reads the checkbox on every call. When it is unchecked, a toast and a shake animation tell
     * the user why login did not start, and false is returned.
     */
    fun isAgreementChecked(): Boolean {
        return if (findViewById<CheckBox>(R.id.cb_user_agreement).isChecked) {
            true
        } else {
            ToastUtils.showShort("勾选同意《用户使用协议》和《隐私政策》才能进行登录!")
            findViewById<CheckBox>(R.id.cb_user_agreement).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim))
            false
        }
    }

}
