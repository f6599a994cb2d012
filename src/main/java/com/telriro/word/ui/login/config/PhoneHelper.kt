/*
 * Wraps PhoneNumberAuthHelper for one screen. sdkInit registers this object as the token listener
 * and starts the environment check. initiateAuth styles the auth page and asks for a login token
 * with a timeout of 5000. Each SDK callback is parsed, moved to the main thread, stored in result
 * and dispatched by handleVerifyResult, whose branches report through PhoneCallBack. The verifying
 * flag tells a failure during login apart from a failed environment check. releaseHelper detaches
 * the listener and drops the callback.
 */
package com.telriro.word.ui.login.config

import android.app.Activity
import com.blankj.utilcode.util.ThreadUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ResultCode
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

/**
 * One-click login with the phone's own number through the carrier SDK: checks that the SDK can run
 * here, opens its auth page (type 4 the bottom dialog, any other type full screen) and hands the
 * token to the screen.
 */
class PhoneHelper private constructor(private val activity: Activity, private val type: Int) : TokenResultListener {

    interface PhoneCallBack {
        fun isCanSdkAvailable(isCan: Boolean)
        fun returnToken(token: String?)
        fun showDialog(isShow: Boolean, loadingTxt: String?)
    }

    private var callBack: PhoneCallBack? = null
    private var authHelper: PhoneNumberAuthHelper? = null
    private var sdkAvailable = false
    /**
     * True from initiateAuth until a success or failure answer for the login clears it.
     */
    private var verifying = false

    /** The last SDK answer, handled on the main thread by [handleVerifyResult]. */
    private var result: TokenRet? = null

    fun setDialogShowListener(callBack: PhoneCallBack) {
        this.callBack = callBack
    }

    /** Starts the environment check; the answer reaches [PhoneCallBack.isCanSdkAvailable]. */
    fun sdkInit() {
        authHelper = PhoneNumberAuthHelper.getInstance(activity.applicationContext, this)
        authHelper?.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN)
    }

    fun isCanSdkAvailable() = sdkAvailable

    /** Opens the auth page; the token reaches [PhoneCallBack.returnToken]. */
    fun initiateAuth() {
        // Before sdkInit there is no helper, so nothing happens.
        val helper = authHelper ?: return
        (if (type == 4) DialogBottomConfig(activity, helper) else FullPortConfig(activity, helper)).configAuthPage()
        verifying = true
        callBack?.showDialog(true, "正在唤起授权页...")
        helper.getLoginToken(activity, 5000)
    }

    override fun onTokenSuccess(ret: String) {
        // If parsing gives null, result becomes null and handleVerifyResult returns without
        // acting.
        val parsed = TokenRet.fromJson(ret)
        ThreadUtils.runOnUiThread {
            result = parsed
            handleVerifyResult()
        }
    }

    override fun onTokenFailed(ret: String) {
        // A failure string that does not parse is replaced by an empty TokenRet, so
        // handleVerifyResult still has something to dispatch.
        val parsed = TokenRet.fromJson(ret) ?: TokenRet()
        ThreadUtils.runOnUiThread {
            result = parsed
            handleVerifyResult()
        }
    }

    fun handleVerifyResult() {
        val ret = result ?: return
        when (ret.code) {
            ResultCode.CODE_ERROR_ENV_CHECK_SUCCESS -> {
                sdkAvailable = true
                callBack?.isCanSdkAvailable(true)
            }
            ResultCode.CODE_START_AUTHPAGE_SUCCESS -> callBack?.showDialog(false, null)
            ResultCode.CODE_SUCCESS -> {
                verifying = false
                authHelper?.quitLoginPage()
                callBack?.returnToken(ret.token)
            }
            else -> if (verifying) {
                verifying = false
                callBack?.showDialog(false, null)
                authHelper?.quitLoginPage()
                callBack?.returnToken(null)
            } else {
                sdkAvailable = false
                callBack?.isCanSdkAvailable(false)
            }
        }
    }

    fun hideLoginLoading() {
        authHelper?.hideLoginLoading()
    }

    fun releaseHelper() {
        authHelper?.setAuthListener(null)
        authHelper?.quitLoginPage()
        callBack = null
    }

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity, type: Int) = PhoneHelper(activity, type)
    }
}
