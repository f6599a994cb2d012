/*
 * Runs a login screen that offers a tabbed pager of two login fragments, one-click phone-number
 * login, third-party login buttons and a password-recovery link. isCustomLayout inflates the
 * layout and builds binding, and the other setup overrides all read binding, so they depend on it
 * having run first. One-click login runs from PhoneHelper into returnToken, which submits the
 * token through the shared CommitPresenter; the presenter's answer comes back through
 * renderProfile. finishLogin is reached from a successful renderProfile, from both platform-login
 * callbacks and from a RefreshEvent. It uses target to decide whether to open IndexActivity before
 * the screen closes.
 */
package com.telriro.word.ui.login.activity

import android.content.Context
import app.net.Hosts
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.transition.Slide
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager

import utils.MapUtils
import utils.ViewUtils

import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.telriro.commonlib.base.BaseActivity
import com.telriro.commonlib.base.Html5Activity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.commonlib.view.customView.AutoFitHeightViewPager
import com.telriro.word.base.MyApplication
import com.telriro.word.databinding.ActivityLogin2Binding
import com.telriro.word.ui.index.IndexActivity
import com.telriro.word.ui.login.config.PhoneHelper
import com.telriro.word.ui.login.fragment.NumberLoginFragment2
import com.telriro.word.ui.login.fragment.PhoneLoginFragment2
import com.telriro.word.ui.setting.activity.RetrievePasswordActivity
import com.tencent.mmkv.MMKV

import app.click.listener.StatusBarUtils

import marker.BindEventBus

import app.login.LoginPopupWindow
import app.login.presenter.CommitPresenter
import app.login.ui.LoginTab2SwitchAction
import app.media.LoginHelper
import app.view2.ProfileView

import event.LoginDialogShowEvent

import event.RefreshEvent

import kotlin.jvm.internal.Ref

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ScreenUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import util.ColorResources

import params.RequestParams

import login.LoginNavigator

import java.util.ArrayList

/**
 * Acts as the PhoneHelper callback target and as the presenter's ProfileView, and receives
 * EventBus events on the main thread.
 */
@BindEventBus
class LoginActivity2() : BaseActivity(), View.OnClickListener, PhoneHelper.PhoneCallBack, ProfileView {
    /**
     * Read from the "toTarget" extra in initIntent. A value of 1 makes finishLogin open
     * IndexActivity before closing, and any other value only closes.
     */
    private var target: Int = NO_TARGET

    /** One-click login with the phone's own number. */
    private var phoneHelper: PhoneHelper? = null
    /**
     * Assigned only in isCustomLayout; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLogin2Binding
    /**
     * Builds the presenter on the first getAuthService call, which the init block makes during
     * construction.
     */
    private val serviceLazy = lazy {
        CommitPresenter()
    }

    companion object {
        const val NO_TARGET: Int = 0
    }

    /**
     * Same layout id that isCustomLayout inflates by hand.
     */
    override fun getLayoutId(): Int
        = 2131492929

    /**
     * Returns one presenter instance for the whole activity: init attaches it, returnToken submits
     * through it and onDestroy detaches it.
     */
    fun getAuthService(): CommitPresenter {
        return serviceLazy.value
    }

    /**
     * Attaches the view while the object is being constructed, so presenter results reach
     * renderProfile until onDestroy detaches it.
     */
    init {
        getAuthService().attachView(this)
    }

    // Hides the soft keyboard when a touch starts outside the focused EditText.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Checks only touch-downs, so a tap that starts inside the field and then moves does not
        // hide the keyboard.
        if (ev?.getAction() == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view is EditText) {
                // getLocationOnScreen fills the array with screen coordinates, which matches the
                // raw coordinates of the event. Example: a 300x80 field at (100,500) spans
                // 100..400 by 500..580; rawX 50 hides the keyboard, and so does rawX exactly 100,
                // because the comparisons include the edges.
                val location = intArrayOf(0, 0)
                view.getLocationOnScreen(location)
                val left = location[0]
                val top = location[1]
                val right = location[0] + view.getWidth()
                val bottom = location[1] + view.getHeight()
                if (ev.getRawX() <= left.toFloat() || ev.getRawX() >= right.toFloat() || ev.getRawY() <= top.toFloat() || ev.getRawY() >= bottom.toFloat()) {
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Shows or hides the loading dialog. The message is replaced only when content is non-empty;
     * otherwise the dialog keeps its current message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: LoginDialogShowEvent) {
        toggleLoading(event.isShow)
        if (!StringUtils.isEmpty(event.content)) {
            loadingDialog?.setMessage(event.content)
        }
    }

    /**
     * PhoneHelper reports whether one-click login can be used, and the fast-login text is shown
     * only when it can.
     */
    override fun isCanSdkAvailable(available: Boolean) {
        ViewUtils.setVisible(binding.tvFastLogin, available)
    }

    override fun onBeforeCreate(savedInstanceState: Bundle?) {
        window.setEnterTransition(Slide())
        window.setExitTransition(Slide())
        window.setNavigationBarColor(-1)
        StatusBarUtils.setTranslucentStatusBar(this, true)
        StatusBarUtils.setStatusBarDarkMode(true, this)
    }

    // Inflates the layout and binds its views, reporting the first missing view id.
    override fun isCustomLayout(): Boolean {
        // Each lookup is nested inside the previous one, so the first missing view stops the
        // chain.
        val inflate = layoutInflater.inflate(2131492929, null, false)
        // Holds the id of the lookup that failed. It starts at the first id, so a missing
        // agreement box needs no else branch.
        var i = 2131296429
        val agreementBox = ViewBindings.findChildViewById(inflate, 2131296429) as CheckBox?
        if (agreementBox != null) {
            val messagesBox = ViewBindings.findChildViewById(inflate, 2131296430) as CheckBox?
            if (messagesBox != null) {
                val backImage = ViewBindings.findChildViewById(inflate, 2131296693) as ImageView?
                if (backImage != null) {
                    val platformImage = ViewBindings.findChildViewById(inflate, 2131296709) as ImageView?
                    if (platformImage != null) {
                        val loginBgImage = ViewBindings.findChildViewById(inflate, 2131296715) as ImageView?
                        if (loginBgImage != null) {
                            val wechatImage = ViewBindings.findChildViewById(inflate, 2131296766) as ImageView?
                            if (wechatImage != null) {
                                val tabLayout = ViewBindings.findChildViewById(inflate, 2131297323) as XTabLayout?
                                if (tabLayout != null) {
                                    val fastLoginText = ViewBindings.findChildViewById(inflate, 2131297464) as TextView?
                                    if (fastLoginText != null) {
                                        val retrievePasswordText = ViewBindings.findChildViewById(inflate, 2131297498) as TextView?
                                        if (retrievePasswordText != null) {
                                            val descText = ViewBindings.findChildViewById(inflate, 2131297499) as TextView?
                                            if (descText != null) {
                                                val subtitleText = ViewBindings.findChildViewById(inflate, 2131297503) as TextView?
                                                if (subtitleText != null) {
                                                    val stateView = ViewBindings.findChildViewById<View>(inflate, 2131297641)
                                                    if (stateView != null) {
                                                        val viewPager = ViewBindings.findChildViewById(inflate, 2131297656) as AutoFitHeightViewPager?
                                                        if (viewPager != null) {
                                                            // Builds the binding in the constructor's positional
                                                            // order from the views found above.
                                                            val binding = ActivityLogin2Binding(inflate as FrameLayout, agreementBox, messagesBox, backImage, platformImage, loginBgImage, wechatImage, tabLayout, fastLoginText, retrievePasswordText, descText, subtitleText, stateView, viewPager)
                                                            this.binding = binding
                                                            setContentView(inflate as FrameLayout)
                                                            return true
                                                        }
                                                        i = 2131297656
                                                    } else {
                                                        i = 2131297641
                                                    }
                                                } else {
                                                    i = 2131297503
                                                }
                                            } else {
                                                i = 2131297499
                                            }
                                        } else {
                                            i = 2131297498
                                        }
                                    } else {
                                        i = 2131297464
                                    }
                                } else {
                                    i = 2131297323
                                }
                            } else {
                                i = 2131296766
                            }
                        } else {
                            i = 2131296715
                        }
                    } else {
                        i = 2131296709
                    }
                } else {
                    i = 2131296693
                }
            } else {
                i = 2131296430
            }
        }
        // Reached only when a lookup returned null. For example, if the fourth lookup fails, i
        // holds the id passed to it and the exception message is that id's resource name.
        throw NullPointerException("".plus(inflate.resources.getResourceName(i)))
    }

    /** The views are bound in isCustomLayout; this starts the one-click helper. */
    override fun initViews() {
        // Registers this activity as the PhoneHelper callback target before calling sdkInit.
        phoneHelper = PhoneHelper.newInstance(this, 0)
        phoneHelper?.setDialogShowListener(this)
        phoneHelper?.sdkInit()
    }

    override fun initIntent() {
        if (getIntent() != null) {
            // A missing extra leaves target at NO_TARGET.
            this.target = getIntent().getIntExtra("toTarget", NO_TARGET)
        }
    }

    override fun onBackPressed() {
        // Checks the stack before finishing. If no IndexActivity is there, it starts one on index
        // 0.
        val indexExists: Boolean = ActivityUtils.isActivityExistsInStack(IndexActivity::class.java)
        finishAfterTransition()
        if (!indexExists) {
            val intent = Intent(this, IndexActivity::class.java)
            intent.putExtra("index", 0)
            startActivity(intent)
        }
    }

    /**
     * The ids match views looked up in isCustomLayout: the back image, the platform image, the
     * WeChat image, the fast-login text and the retrieve-password text.
     */
    override fun onClick(view: View?) {
        when (view?.getId()) {
            2131296693 -> onBackPressed()
            // Both third-party branches go ahead only when the agreement box is checked. Their
            // callbacks ignore result and call finishLogin.
            2131296709 ->
                if (isAgreementChecked()) {
                    val loginPopupWindow = LoginPopupWindow(this, false)
                    loginPopupWindow.releaseListenerOnHide = true
                    loginPopupWindow.loginCallback = object : LoginPopupWindow.LoginCallback {
                        override fun onResult(result: String?) {
                            finishLogin()
                        }
                    }
                    // The two branches differ only in the platform argument: this one passes ""
                    // and the WeChat branch passes "weixin".
                    loginPopupWindow.startPlatformLogin("")
                }
            2131296766 ->
                if (isAgreementChecked()) {
                    val loginPopupWindow = LoginPopupWindow(this, false)
                    loginPopupWindow.releaseListenerOnHide = true
                    loginPopupWindow.loginCallback = object : LoginPopupWindow.LoginCallback {
                        override fun onResult(result: String?) {
                            finishLogin()
                        }
                    }
                    loginPopupWindow.startPlatformLogin("weixin")
                }
            2131297464 -> {
                // Hides the fast-login text right after starting authorisation. returnToken also
                // hides it when no token comes back.
                phoneHelper?.initiateAuth()
                ViewUtils.setVisible(binding.tvFastLogin, false)
            }
            2131297498 -> {
                val intent = Intent(this, RetrievePasswordActivity::class.java)
                // Opens password recovery with type 1.
                intent.putExtra("type", 1)
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter from this view and releases the PhoneHelper, which was created in
        // initViews.
        getAuthService().detachView()
        phoneHelper?.releaseHelper()
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(this)
    }

    override fun setRetryListener() {
        super.setRetryListener()
        // Click listeners are set here for the back image, fast-login text, retrieve-password text
        // and WeChat image, all routed to onClick.
        binding.ivBack.setOnClickListener(this)
        binding.tvFastLogin.setOnClickListener(this)
        binding.tvRetrievePassword.setOnClickListener(this)
        binding.ivWechat.setOnClickListener(this)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Page 0 holds PhoneLoginFragment2, because initData adds it first. On that page the
            // text-message checkbox and its description are shown; on any other page they are
            // hidden. Until the first page change, they keep their visibility from the layout.
            override fun onPageSelected(position: Int) {
                val isPhone = position == 0
                ViewUtils.setVisible(binding.cbReceiveTextMessages, isPhone)
                ViewUtils.setVisible(binding.tvMessageDesc, isPhone)
            }
        })
    }

    override fun initListeners() {
        val context: Context = Utils.getApp().applicationContext
        val fallbackHeight = 0
        // getIdentifier returns 0 when the system dimen is absent, so the spacer height falls back
        // to 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val dimensionPixelSize = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            fallbackHeight
        }
        // On tablets the background is two thirds of the screen height, using integer division;
        // for example, 1920 gives 1280. On other devices it is the full height.
        val screenHeight = if (DeviceUtils.isTablet()) (ScreenUtils.getScreenHeight() * 2) / 3 else ScreenUtils.getScreenHeight()
        ViewUtils.setHeight(binding.vState, dimensionPixelSize)
        ViewUtils.setHeight(binding.ivLoginBg, screenHeight)
        // A ClickableSpan receives taps only while the text view uses LinkMovementMethod.
        binding.cbAgreement.setMovementMethod(LinkMovementMethod.getInstance())
        val customSpanUtils = SpanUtils.with(binding.cbAgreement)
        customSpanUtils.append("Read and agree")
        customSpanUtils.append("\u300a" + "Privacy policy" + "\u300b")
        // SpanUtils applies colour and click settings to the segment appended just before them, so
        // each bracketed title becomes its own link.
        customSpanUtils.setForegroundColor(ColorResources.getColor(2131099821))
        customSpanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                Html5Activity.start(this@LoginActivity2, Hosts.API + "privacyProtocol", "")
            }

            // Overrides the default link drawing so the title keeps the set colour and has no
            // underline.
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.setColor(MyApplication.getAppContext().getResources().getColor(2131099821))
                textPaint.setUnderlineText(false)
            }
        })
        customSpanUtils.append("and")
        customSpanUtils.append("\u300a" + "Service terms" + "\u300b")
        customSpanUtils.setForegroundColor(ColorResources.getColor(2131099821))
        customSpanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                Html5Activity.start(this@LoginActivity2, Hosts.API + "useProtocol", "\u300a\u7528\u6237\u4f7f\u7528\u534f\u8bae\u300b")
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.setColor(MyApplication.getAppContext().getResources().getColor(2131099821))
                textPaint.setUnderlineText(false)
            }
        })
        // Applies the built text to the agreement checkbox.
        customSpanUtils.create()
    }

    override fun returnToken(token: String?) {
        // A null or empty token hides the fast-login text; any other token is sent as
        // "phoneToken".
        if (token.isNullOrEmpty()) {
            ViewUtils.setVisible(binding.tvFastLogin, false)
        } else {
            token?.let {
                val params = RequestParams(null)
                params.put("phoneToken", it)
                getAuthService().submit(params)
            }
        }
    }

    override fun showDialog(show: Boolean, message: String?) {
        // Passes PhoneHelper's dialog requests on to the base loading dialog.
        toggleLoading(show, message)
    }

    override fun renderProfile(requestParameters: RequestParams) {
        val resultCode = requestParameters.getResultCode()
        // "0000" is success. The screen closes only when LoginHelper.handleUserResult accepts the
        // user result, and only then is "quickLogin" kept as the saved login type. "0003" goes to
        // LoginNavigator.checkLogin; any other code shows the error message.
        if ("0000" == resultCode) {
            LoginHelper.saveLoginType("quickLogin")
            if (LoginHelper.handleUserResult(requestParameters.outPojoWhole())) {
                ToastUtils.showShort("Login Successful\uff01")
                finishLogin()
            }
        } else if ("0003" == resultCode) {
            LoginNavigator.checkLogin(this)
        } else {
            ToastUtils.showShort(requestParameters.getErrorMessage())
        }
    }

    override fun initData() {
        // Titles and fragments are paired by index. Page 0 is the phone fragment and page 1 is the
        // number fragment, which the page listener relies on.
        val fragmentList = ArrayList<Fragment>()
        val titleList = ArrayList<String>()
        titleList.add("Mobile Login")
        fragmentList.add(PhoneLoginFragment2())
        titleList.add("Email Login")
        fragmentList.add(NumberLoginFragment2())
        binding.viewPager.setAdapter(ViewPagerFragmentStateAdapter(getSupportFragmentManager(), fragmentList, titleList))
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        var loginType = LoginMode.PHONE_LOGIN
        var subtitle = ""
        // A stored LOGIN_TYPE of 1 selects NUMBER_LOGIN. A missing key (-1) or any other value
        // keeps PHONE_LOGIN.
        when (MMKV.defaultMMKV().getInt("LOGIN_TYPE", -1)) {
            1 -> {
                loginType = LoginMode.NUMBER_LOGIN
                subtitle = ""
            }

            2 -> {
                subtitle = ""
            }

            3 -> {
                subtitle = ""
            }

            4 -> {
                subtitle = ""
            }

            5 -> {
                subtitle = ""
            }

            6 -> {
                subtitle = ""
            }
        }
        // An exists_pwd value of 0 forces NUMBER_LOGIN whatever LOGIN_TYPE was. For example,
        // LOGIN_TYPE 2 with exists_pwd 0 gives NUMBER_LOGIN. A missing key defaults to 1 and
        // changes nothing.
        if (MMKV.defaultMMKV().decodeInt("exists_pwd", 1) == 0) {
            loginType = LoginMode.NUMBER_LOGIN
        }
        val index = Ref.IntRef()
        // Hands the chosen mode, a new IntRef starting at 0 and this activity to
        // LoginTab2SwitchAction, run after 500 ms.
        MapUtils.postDelayed(
            500L,
            action = LoginTab2SwitchAction(index, loginType, this)
        )
        binding.tvSubtitle.setText(subtitle)
    }

    fun finishLogin() {
        // Only target 1 opens IndexActivity on index 0 first. Every path then finishes with the
        // exit transition.
        if (this.target == 1) {
            val intent = Intent(this, IndexActivity::class.java)
            intent.putExtra("index", 0)
            startActivity(intent)
        }
        ActivityCompat.finishAfterTransition(this)
    }

    /**
     * Returns true with no side effects when the box is checked. Otherwise it shows a toast, plays
     * the animation on the box and returns false.
     */
    fun isAgreementChecked(): Boolean {
        if (binding.cbAgreement.isChecked) {
            return true
        }
        ToastUtils.showShort("Check the box to agree to the User Use Agreement and Privacy Policy in order to log in!")
        binding.cbAgreement.startAnimation(AnimationUtils.loadAnimation(this, 2130772026))
        return false
    }

    /**
     * Follows the same pattern as isAgreementChecked, but for the text-message checkbox.
     */
    fun isTextMessageChecked(): Boolean {
        if (binding.cbReceiveTextMessages.isChecked()) {
            return true
        }
        ToastUtils.showShort("Please check the box to agree to receive text message!")
        binding.cbReceiveTextMessages.startAnimation(AnimationUtils.loadAnimation(this, 2130772026))
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: RefreshEvent) {
        // Only type 0 closes the screen, and the check skips an instance that is finishing or
        // destroyed, so such an instance does not start IndexActivity again.
        if (event.type == 0 && !isFinishing && !isDestroyed) {
            finishLogin()
        }
    }

    /**
     * initData picks one of these values and passes it to LoginTab2SwitchAction.
     */
    enum class LoginMode {
        NUMBER_LOGIN,
        PHONE_LOGIN
    }
}
