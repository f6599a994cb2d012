/*
 * Builds the bottom-anchored dialog form of the one-tap phone auth page on top of BaseUIConfig,
 * whose inherited mAuthHelper, mScreenHeightDp, updateScreenSize and initSwitchView it uses.
 * configAuthPage registers handleAuthEvent as the SDK click listener and then calls configPage.
 * configPage clears earlier custom registrations, picks an orientation and sizes every element
 * from half the screen height. Both constructor arguments are forced non-null with !!, so a null
 * one throws NullPointerException before the base class gets it.
 */
package com.telriro.word.ui.login.config

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.core.content.ContextCompat

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.telriro.word.R
import com.telriro.word.base.MyApplication

import org.json.JSONException
import org.json.JSONObject

/**
 * @Description: Dialog式底部弹窗样式
 */
class DialogBottomConfig(activity: Activity?, helper: PhoneNumberAuthHelper?) : BaseUIConfig(
        activity!!
        , helper!!
) {
    /**
     * Wires handleAuthEvent as the click listener first, then builds the layout through
     * configPage; both act on the inherited mAuthHelper.
     */
    override fun configAuthPage() {
        // 授权页UI事件回调
        mAuthHelper.setUIClickListener { code, context, all -> handleAuthEvent(code, context, all) }
        configPage()
    }

    /** A tap on the auth page, [code] as the SDK reports it. */
    fun handleAuthEvent(code: String?, context: Context?, all: String?) {
            // Declared nullable but assigned on both the parse path and the catch path, so it is
            // never null when the when block reads it and the !! below cannot throw.
            var jsonObj: JSONObject?
            try {
                // An empty or null payload gives an empty object. Malformed JSON gives an empty
                // object, so the opt lookups below return their defaults instead of throwing.
                jsonObj = if (!TextUtils.isEmpty(all)) JSONObject(all) else JSONObject()
            } catch (e: JSONException) {
                jsonObj = JSONObject()
            }
            // Codes not matched here are ignored. Only the 700000, 700010 and 700011 branches
            // close the page; the other listed codes just log or read the payload.
            when (code) {
                "700000" -> {
                    Log.e(TAG, "点击了授权页默认返回按钮")
                    mAuthHelper.quitLoginPage()
                }
                "700001" ->
                    Log.e(TAG, "点击了授权页默认切换其他登录方式")
                "700002" -> {
                    // optBoolean gives false when the key is absent or the payload was empty or
                    // malformed.
                    val isChecked = jsonObj!!.optBoolean("isChecked")
                }
                "700003" ->
                    Log.e(TAG, "checkbox状态变为${jsonObj?.optBoolean("isChecked")}")
                "700004" ->
                    Log.e(
                        TAG, "点击协议，name: ${jsonObj?.optString("name")}, " +
                            "url: ${jsonObj?.optString("url")}"
                    )
                "700010" -> {
                    Log.e(
                        TAG,
                        "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制"
                    )
                    // Both 700010 and 700011 end in quitLoginPage, so the app closes the page
                    // itself for both the top-left back button and the hardware back key, as the
                    // log text describes.
                    mAuthHelper.quitLoginPage()
                }
                "700011" -> {
                    Log.e(
                        TAG,
                        "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制"
                    )
                    mAuthHelper.quitLoginPage()
                }
            }
        }

    /**
     * Removes all XML and view registrations first, so afterwards only the switch_msg view added
     * below is registered.
     */
    private fun configPage() {
        mAuthHelper.removeAuthRegisterXmlConfig()
        mAuthHelper.removeAuthRegisterViewConfig()
        // On API 26 exactly the page takes the orientation of the activity behind it. Every other
        // level asks for sensor portrait, and the same value goes to setScreenOrientation at the
        // end of the builder.
        var screenOrientation: Int = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        // Runs before the sizes below read mScreenHeightDp, because the dialog height is derived
        // from it.
        updateScreenSize(screenOrientation)

        // -----------------自定义控件-------------------
        val dialogHeight: Int = (mScreenHeightDp * 0.5f).toInt()
        // Layout unit: with mScreenHeightDp 800, dialogHeight is 400 and unit is (400 - 50) / 10 =
        // 35 by integer division. That makes btnHeight 42, the switch view 210, the number field
        // offset 47, the slogan offset 105 and the login button offset 140.
        val unit: Int = (dialogHeight - 50) / 10

        // 认证按钮区域
        val btnHeight: Int = (unit * 1.2).toInt()
        // 切换账号区域，点击后退出授权页
        var registerViewConfig: AuthRegisterViewConfig =
            AuthRegisterViewConfig.Builder().setView(initSwitchView(unit * 6)).setRootViewId(
                0
            ).setCustomInterface { mAuthHelper.quitLoginPage() }.build()
        // Registered under the key switch_msg. Its custom interface closes the page on tap, the
        // same outcome as the back codes in handleAuthEvent.
        mAuthHelper.addAuthRegistViewConfig("switch_msg", registerViewConfig)
        // -------------------------------------------------

        mAuthHelper.setAuthUIConfig(
            AuthUIConfig.Builder() // 授权页协议按钮颜色
                .setAppPrivacyColor(Color.parseColor("#111111"), Color.parseColor("#0080FF"))
                // 设置协议页状态栏颜色
                .setWebViewStatusBarColor(Color.TRANSPARENT) // 导航区域是否隐藏
                .setNavHidden(false)
                // 设置导航栏标题
                .setNavText("绑定手机") //设置切换其他账号按钮的显隐藏
                .setSwitchAccHidden(true)
                // 设置切换到其他登录方式文字的颜色
                .setSwitchAccTextColor(Color.parseColor("#0080FF"))
                .setPrivacyState(false) //设置隐私栏Checkbox是否隐藏
                .setCheckboxHidden(false)
                // 设置check box未选中时图片
                .setUncheckedImgDrawable(
                    ContextCompat.getDrawable(
                        MyApplication.getAppContext(),
                        R.mipmap.shape_circle_gray
                    )
                        ?: ColorDrawable()
                )
                // 设置Checkbox选中时的图片
                .setCheckedImgDrawable(
                    ContextCompat.getDrawable(
                        MyApplication.getAppContext(),
                        R.mipmap.shape_circle_blue
                    )
                        ?: ColorDrawable()
                )
                // 协议页导航栏颜色
                .setWebNavColor(Color.parseColor("#FFFFFF"))
                .setWebViewStatusBarColor(Color.parseColor("#00000000"))
                .setWebNavTextSize(18)
                // cp协议区域标题文字的颜色
                .setWebNavTextColor(Color.parseColor("#111111"))
                // 设置logo图标
                .setLogoImgDrawable(
                    ContextCompat.getDrawable(
                        MyApplication.getAppContext(),
                        R.mipmap.ic_circle_logo
                    )
                        ?: ColorDrawable()
                )
                .setLogoOffsetY(0)
                .setLogoWidth(42)
                .setLogoHeight(42) //设置号码栏的偏移量
                .setNumFieldOffsetY(unit + 12)
                //设置号码栏文字的大小
                .setNumberSizeDp(22)
                // 设置号码栏文字的颜色
                .setNumberColor(Color.parseColor("#111111"))
                //设置slogan的文本
                .setSloganText("根据国家网络实名制的要求，需完成手机绑定才能使用本产品")
                //设置登录按钮得文本
                .setLogBtnText("一键绑定本机号码")
                //设置切换账号按钮的文本
                .setSwitchAccText("绑定其它手机号") //设置slogan的偏移量
                .setSloganOffsetY(unit * 3)
                //设置slogan文本的字体大小
                .setSloganTextSizeDp(12)
                //设置slogan文本的字体颜色
                .setSloganTextColor(Color.parseColor("#666666")) //设置一键认证按钮的偏移量
                .setLogBtnOffsetY(unit * 4)
                //设置一键认证按钮的高度
                .setLogBtnHeight(btnHeight)
                //设置一键认证按钮的左右边距
                .setLogBtnMarginLeftAndRight(30)
                //设置一键认证按钮的文字大小
                .setLogBtnTextSizeDp(20)
                //设置一键认证按钮的背景
                .setLogBtnBackgroundDrawable(
                    ContextCompat.getDrawable(
                        MyApplication.getAppContext(),
                        R.drawable.bt_login
                    )
                        ?: ColorDrawable()
                )
                .setProtocolShakePath("protocol_shake")
                .setAuthPageActIn("in_activity", "")
                .setAuthPageActOut("", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogHeight(dialogHeight)
                .setDialogBottom(true)
                .setScreenOrientation(screenOrientation)
                .create()
        )
    }

    /**
     * Log tag for every Log.e call in handleAuthEvent.
     */
    private val TAG: String = "DialogBottomConfig"
}
