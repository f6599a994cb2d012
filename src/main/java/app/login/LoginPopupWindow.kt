/*
 * Shows a centered login popup with third-party login buttons and an agreement and privacy line,
 * and runs the login flow behind them. A button click calls startPlatformLogin, which shows the
 * loading dialog and, for weixin, asks ShareSDK for the user's info after a fresh authorization.
 * The PlatformActionListener then builds an authStr JSON for that platform. Depending on
 * loginDirect, it sends that JSON to platformLogin, or adds a stored token and sends it to
 * bindPlatform. Constructing with logout true clears stored login data first.
 */
package app.login

import android.annotation.SuppressLint
import action.DimensionUtils
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import action.ActionRunnable
import event.LoginDialogShowEvent
import app.dialog3.UiUtils
import dialog.DismissHandler as WindowDismissHandler
import app.error.ErrorRunnable
import event.RefreshEvent
import utils.MapUtils
import app.listener.ClickHandler
import app.media.StoragePaths
import app.net.ApiServices
import params.RequestParams
import app.popup.DismissHandler
import app.rx.SchedulerTransformer
import util.ColorResources
import request.RequestBodyBuilder
import app.task.ViewActionRunnable
import scheduler.applySchedulers
import app.ui.income.MmkvLoader
import app.ui.presenter2.ResultConsumer
import app.ui.presenter2.ResultConsumer2
import app.ui.presenter2.ResultConsumer3
import app.ui.presenter2.ResultConsumer3 as ResultErrorConsumer
import com.blankj.utilcode.util.FileUtils
import json.JsonUtils
import com.blankj.utilcode.util.ScreenUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.PlatformDb
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.telriro.commonlib.view.dialog.LoadingNormalDialogFragment
import com.telriro.word.R
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("WrongConstant")
class LoginPopupWindow @JvmOverloads constructor(val context: Context, logout: Boolean = false) : PopupWindow(context), View.OnClickListener {
    var agreementText: TextView? = null
    /**
     * Last authStr JSON built in onComplete; it is kept after the request is sent.
     */
    var authInfo: String? = null
    var loadingDialog: LoadingNormalDialogFragment? = null
    var loginCallback: LoginCallback? = null
    /**
     * When true, onComplete sends platformLogin; when false, it adds the stored token and sends
     * bindPlatform instead.
     */
    var loginDirect: Boolean = true
    /**
     * Set by startPlatformLogin and read later in onComplete to choose the platform code and field
     * names. Starting another login before the callback arrives changes which mapping is used.
     */
    var loginWay: String? = null
    var platformListener: PlatformActionListener? = null
    var qqButton: ImageView? = null
    /**
     * When true, hiding the loading dialog also drops platformListener.
     */
    var releaseListenerOnHide: Boolean = false
    var wechatButton: ImageView? = null

    /**
     * Binds the third-party account using the prepared params; success goes to ResultConsumer2 and
     * failure to ResultConsumer3, each with this popup.
     */
    fun loginByToken(requestParams: RequestParams?) {
        ApiServices.instance.getService().bindPlatform(RequestBodyBuilder.build(requestParams)).compose(SchedulerTransformer())
            .subscribe(ResultConsumer2<Any?>(this), ResultConsumer3(this))
    }

    fun requestLogin(requestParams: RequestParams?) {
        // requestParams must be non-null, because the !! throws before any request is made.
        LogUtils.d("登录:" + requestParams!!.toJson())

        applySchedulers(ApiServices.instance.getService().platformLogin(RequestBodyBuilder.build(requestParams))).subscribe(ResultConsumer(this), ResultErrorConsumer(this))
    }

    /**
     * With true, returns early if the dialog is already showing, so repeated calls don't stack
     * dialogs; the dialog is created once and then reused. The context must be an
     * AppCompatActivity or the cast below throws.
     */
    fun setLoadingVisible(z: Boolean) {
        if (z) {
            if (this.loadingDialog != null && this.loadingDialog!!.getDialog() != null && this.loadingDialog!!.getDialog()!!.isShowing()) {
                return
            }
            if (this.loadingDialog == null) {
                this.loadingDialog = LoadingNormalDialogFragment(false)
            }
            this.loadingDialog?.show((this.context as AppCompatActivity).getSupportFragmentManager(), "LoginPopupWind")
            return
        }
        // Only a dialog that is actually showing is dismissed, so a false call with nothing on
        // screen does nothing beyond the listener release below.
        if (this.loadingDialog != null && this.loadingDialog!!.getDialog() != null && this.loadingDialog!!.getDialog()!!.isShowing()) {
            this.loadingDialog?.dismiss()
        }
        if (this.releaseListenerOnHide) {
            this.platformListener = null
        }
    }

    fun show(view: View?) {
        // The context is cast to Activity, so a non-Activity context throws here. A finishing or
        // destroyed activity is skipped, so no window is attached to it.
        if (context == null || (context as Activity).isFinishing || (context as Activity).isDestroyed) {
            return
        }

        // Dims the host window to 0.7 alpha while the popup is centered over it.
        UiUtils.setWindowAlpha(context, 0.7f)
        showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    fun startPlatformLogin(loginWay: String) {
        this.loginWay = loginWay
        setLoadingVisible(true)
        if (loadingDialog != null) {
            // The dialog exists at this point because setLoadingVisible(true) has just created or
            // reused it.
            loadingDialog!!.setMessage("拉取授权中,请稍候...")
        }
        // For huawei no ShareSDK call is made; the popup only registers itself on EventBus, and
        // isRegistered keeps it from registering twice.
        if (loginWay == "huawei") {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {

            platformListener = object : PlatformActionListener {
                override fun onCancel(platform: Platform, i: Int) {
                    // runOnUiThread moves the follow-up to the main thread, whichever thread
                    // ShareSDK calls back on.
                    ThreadUtils.runOnUiThread(ActionRunnable(this@LoginPopupWindow))
                }

                override fun onComplete(platform: Platform, i: Int, res: HashMap<String, Any>) {
                    // 8: user info action finished
                    if (i == 8) {
                        ThreadUtils.runOnUiThread(ViewActionRunnable(this@LoginPopupWindow))
                        val platDB: PlatformDb = platform.getDb()
                        LogUtils.a("platDB:" + platDB.userId)
                        LogUtils.a("集合数据：$res")
                        val requestParams = RequestParams(null)
                        val hashMap = HashMap<String, Any>()
                        if (this@LoginPopupWindow.loginWay != null) {
                            // Each branch sets a platform code (weixin 0, qq 1, huawei 2) and that
                            // platform's own key names; for example, weixin sends openid and
                            // headimgurl, while qq sends userID and icon. With an unmatched
                            // loginWay, only an empty map is serialized into authStr.
                            when (this@LoginPopupWindow.loginWay) {
                                "weixin" -> {
                                    requestParams.put("platform", 0)
                                    hashMap.put("unionid", platDB.get("unionid"))
                                    hashMap.put("nickname", platDB.userName)
                                    hashMap.put("openid", platDB.userId)
                                    hashMap.put("headimgurl", platDB.userIcon)
                                    // sex, province and city come from the raw result map,
                                    // defaulting to "0" and "" when missing.
                                    hashMap.put("sex", MapUtils.getValue(res, "sex", "0"))
                                    hashMap.put("province", MapUtils.getValue(res, "province", ""))
                                    hashMap.put("city", MapUtils.getValue(res, "city", ""))
                                }

                                "huawei" -> {
                                    requestParams.put("platform", 2)
                                    hashMap.put("unionId", platDB.get("unionId"))
                                    hashMap.put("displayName", platDB.get("displayName"))
                                    hashMap.put("openId", platDB.get("openId"))
                                    hashMap.put("photoUrl", platDB.get("photoUrl"))
                                }

                                "qq" -> {
                                    requestParams.put("platform", 1)
                                    hashMap.put("unionid", platDB.get("unionid"))
                                    hashMap.put("nickname", platDB.userName)
                                    hashMap.put("userID", platDB.userId)
                                    hashMap.put("icon", platDB.userIcon)
                                    hashMap.put("gender", MapUtils.getValue(res, "sex", "0"))
                                    hashMap.put("province", MapUtils.getValue(res, "province", ""))
                                    hashMap.put("city", MapUtils.getValue(res, "city", ""))
                                }

                            }
                        }
                        // The whole map is serialized into one JSON string sent as authStr, not as
                        // separate fields.
                        val c = JsonUtils.toJson(hashMap)
                        requestParams.put("authStr", c)
                        authInfo = c
                        if (loginDirect) {
                            requestLogin(requestParams)
                        } else {
                            // Passes the userLoginInfoFile MMKV id, the key userToken, the default
                            // "", requestParams and the name token to MmkvLoader before binding.
                            // The logout branch in init clears this same MMKV file.
                            MmkvLoader.loadFromMmkv("userLoginInfoFile", "userToken", "", "mmkvWithID(USER_LOGIN_FI…g(UserInfo.KEY_TOKEN, \"\")", requestParams, "token")
                            loginByToken(requestParams)
                        }
                    }
                }

                override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                    // The throwable is handed to ErrorRunnable on the main thread.
                    ThreadUtils.runOnUiThread(ErrorRunnable(this@LoginPopupWindow, throwable))
                }
            }
            if (loginWay == "huawei") {
                ShareSDK.setActivity(context as Activity?)
            }
            val applicationContext = context.getApplicationContext()
            val platformDoWork = platformListener!!
            // Only weixin resolves to a platform here; any other value leaves valueOf null and
            // shows the toast.
            val valueOf: Platform? = when (loginWay) {
                "weixin" -> ShareSDK.getPlatform(Wechat.NAME)
                else -> null
            }
            if (valueOf == null) {
                ToastUtils.showShort("没有相应的平台")
            } else {
                // removeAccount(true) drops the cached authorization so that showUser goes through
                // a fresh one, and its result arrives in the listener's onComplete.
                valueOf.removeAccount(true)
                valueOf.setPlatformActionListener(platformDoWork)
                valueOf.showUser(null)
            }
        }
    }

    /**
     * Maps the qq, wechat and huawei button ids to the loginWay strings that onComplete switches
     * on; other ids are ignored.
     */
    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.iv_qq -> {
                startPlatformLogin("qq")
                return
            }

            R.id.iv_wechat -> {
                startPlatformLogin("weixin")
                return
            }

            R.id.iv_huawei -> {
                startPlatformLogin("huawei")
                return
            }

            else -> return
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(loginEvent: LoginDialogShowEvent) {
    }

    interface LoginCallback {
        fun onResult(str: String?)
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }

    init {
        // The layout is inflated without a parent and becomes the content view further down.
        val inflate: View = (context.getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.popup_login_layout, null as ViewGroup?)
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        wechatButton = inflate.findViewById<View?>(R.id.iv_wechat) as ImageView?
        qqButton = inflate.findViewById<View?>(R.id.iv_qq) as ImageView?
        inflate.findViewById<ImageView>(R.id.iv_huawei)
        agreementText = inflate.findViewById<TextView>(R.id.tv_agreement)
        val instance = StoragePaths
        // LinkMovementMethod is needed for the ClickableSpans in the agreement text to receive
        // taps.
        agreementText?.setMovementMethod(LinkMovementMethod.getInstance())
        val spanUtils = SpanUtils()
        spanUtils.append("《用户使用协议》")
        spanUtils.setForegroundColor(ColorResources.getColor(R.color.color_textYellow))
        spanUtils.setClickSpan(UserAgreementSpan())
        val c = spanUtils.create()
        val spanUtils2 = SpanUtils()
        spanUtils2.append("《隐私政策》")
        spanUtils2.setForegroundColor(ColorResources.getColor(R.color.color_textYellow))
        spanUtils2.setClickSpan(PrivacyPolicySpan())
        val c2 = spanUtils2.create()
        // Builds 注册帐号代表您同意《用户使用协议》和《隐私政策》: the prefix goes in front of the first span and the
        // second span is appended after 和, and each span keeps its own color and click handler.
        c.insert(0, "注册帐号代表您同意")
        c.append("和").append(c2)
        agreementText?.setText(c)
        wechatButton?.setOnClickListener(this)
        qqButton?.setOnClickListener(this)
        setOnDismissListener(DismissHandler(this))
        ivClose.setOnClickListener(ClickHandler(this))
        setContentView(inflate)
        // Width is the screen width minus 38 dp; for example, a 1080 px screen at 3x density gives
        // 1080 - 114 = 966 px.
        setWidth(ScreenUtils.getScreenWidth() - DimensionUtils.dpToPx(38))
        setHeight(-2)
        setFocusable(true)
        setAnimationStyle(R.style.AnimCenter)
        setInputMethodMode(1)
        setSoftInputMode(16)
        setFocusable(true)
        setBackgroundDrawable(ColorDrawable(0))
        setOnDismissListener(WindowDismissHandler(this))
        // Logout runs during construction, before the popup is shown. It clears the whole
        // userLoginInfoFile store, removes the welcome picture key and file, shows a centered
        // toast and posts RefreshEvent(1) on EventBus.
        if (logout) {
            val mmKvWithID2 = MMKV.mmkvWithID("userLoginInfoFile")
            mmKvWithID2.clearAll()
            val defaultMMKV = MMKV.defaultMMKV()
            defaultMMKV.removeValueForKey("key_orz_welcome_pic")
            FileUtils.delete(StoragePaths.orzWelcomePicPath)
            val toastUtils = ToastUtils()
            toastUtils.setGravity(17, 0, 0)
            toastUtils.show("已退出!")
            EventBus.getDefault().post(RefreshEvent(1))
        }
    }
}
