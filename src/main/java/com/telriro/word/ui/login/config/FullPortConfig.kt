/*
 * Builds the full-screen portrait form of the one-tap phone auth page on top of BaseUIConfig,
 * using its inherited mAuthHelper, mContext and updateScreenSize. configAuthPage registers
 * handleAuthEvent as the click listener and then calls configPage. configPage clears earlier
 * custom registrations, picks an orientation and applies one AuthUIConfig built from fixed offsets
 * and sizes, with the privacy links formed from Hosts.API. Both constructor arguments are forced
 * non-null with !!, so null throws NullPointerException. In handleAuthEvent the back and
 * switch-login codes close the page, and tapping login with the checkbox unticked shows a toast.
 */
package com.telriro.word.ui.login.config

import android.app.Activity
import app.net.Hosts
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.telriro.word.R
import com.telriro.word.base.MyApplication

import org.json.JSONException
import org.json.JSONObject

/**
 * @Description: 全屏竖屏样式
 */
class FullPortConfig(activity: Activity?, helper: PhoneNumberAuthHelper?) : BaseUIConfig(
        activity!!
        , helper!!
) {
    /**
     * Sets handleAuthEvent as the listener first, then applies the layout through configPage, both
     * on the inherited mAuthHelper.
     */
    override fun configAuthPage() {
        // 授权页UI事件回调
        mAuthHelper.setUIClickListener { code, context, all -> handleAuthEvent(code, context, all) }
        configPage()
    }

    /** A tap on the auth page, [code] as the SDK reports it. */
    fun handleAuthEvent(code: String?, context: Context?, all: String?) {
            // Assigned on both the parse path and the catch path, so it is never null in the when
            // block and every !! below cannot throw.
            var jsonObj: JSONObject?
            try {
                // An empty or null payload gives an empty object. Malformed JSON gives an empty
                // object, so opt lookups return defaults rather than throwing.
                jsonObj = if (!TextUtils.isEmpty(all)) JSONObject(all) else JSONObject()
            } catch (e: JSONException) {
                jsonObj = JSONObject()
            }
            // Codes outside these branches are ignored. Here 700001 also calls quitLoginPage, so
            // choosing another login method leaves the auth page instead of staying on it.
            when (code) {
                "700000" -> {
                    Log.e(TAG, "点击了授权页默认返回按钮")
                    mAuthHelper.quitLoginPage()
                }
                "700001" -> {
                    Log.e(TAG, "点击了授权页默认切换其他登录方式")
                    mAuthHelper.quitLoginPage()
                }
                "700002" -> {
                    // optBoolean gives false when the key is missing or the payload was empty or
                    // malformed, so in those cases the toast appears as well.
                    val isChecked = jsonObj!!.optBoolean("isChecked")
                    if (!isChecked) {
                        // mContext comes from BaseUIConfig. configPage also sets
                        // setLogBtnToastHidden(true), and this message is the prompt shown for an
                        // unticked box.
                        Toast.makeText(mContext, "同意服务条款才可以登录", Toast.LENGTH_SHORT).show()
                    }
                }
                "700003" -> Log.e(
                    TAG,
                    "checkbox状态变为" + jsonObj!!.optBoolean("isChecked")
                )
                "700004" -> Log.e(
                    TAG,
                    "点击协议，name: " + jsonObj!!.optString("name") + ", url: " + jsonObj!!.optString("url")
                )
                "700010" -> {
                    Log.e(
                        TAG,
                        "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制"
                    )
                    // Both 700010 and 700011 end in quitLoginPage, so the app closes the page for
                    // the top-left back button and the hardware back key alike.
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
     * Removes the XML and view registrations and adds none back, so every element comes from the
     * AuthUIConfig below. After that config is applied, the three helper calls that follow it
     * switch on day-light mode, the wider checkbox tap area and landscape full-screen.
     */
    private fun configPage() {
        mAuthHelper.removeAuthRegisterXmlConfig()
        mAuthHelper.removeAuthRegisterViewConfig()
        // On API 26 exactly the page follows the orientation of the activity behind it, and on
        // every other level it asks for sensor portrait. The value is used by updateScreenSize and
        // again by setScreenOrientation.
        var screenOrientation: Int = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        // Called with the chosen orientation before the config below is built.
        updateScreenSize(screenOrientation)

        // Offsets are fixed rather than derived from screen height. The logo sits at 84 with
        // height 80, ending at 164; the slogan is at 184, the number field at 208 and the switch
        // text at 372, giving that top-to-bottom order. Each drawable lookup falls back to an
        // empty ColorDrawable when getDrawable returns null. Both privacy links are Hosts.API plus
        // privacyProtocol or useProtocol, so changing Hosts.API moves both.
        mAuthHelper.setAuthUIConfig(
            AuthUIConfig.Builder() //设置隐私条款第一个标识名称及跳转url
                .setAppPrivacyOne("《隐私政策》", Hosts.API + "privacyProtocol") //设置隐私条款第二个标识名称及跳转url
                .setAppPrivacyTwo("《用户使用协议》", Hosts.API + "useProtocol")
                //设置隐私条款1、2、3的集体颜色【名称颜色，baseColor之外的颜色】
                .setAppPrivacyColor(Color.parseColor("#111111"), Color.parseColor("#0080FF"))
                // 设置状态栏是否隐藏
                .setStatusBarHidden(false) //设置隐私条款文字偏移量
                .setPrivacyOffsetY_B(40)
                .setPrivacyTextSize(12)
                //设置隐私条款未勾选时图片
                .setUncheckedImgDrawable(
                    ContextCompat.getDrawable(
                        MyApplication.getAppContext(),
                        R.mipmap.shape_circle_gray
                    )
                        ?: ColorDrawable()
                )
                //设置隐私条款已勾选时图片
                .setCheckedImgDrawable(
                    ContextCompat.getDrawable(
                        MyApplication.getAppContext(),
                        R.mipmap.shape_circle_blue
                    )
                        ?: ColorDrawable()
                )
                //设置切换其他登录方式是否隐藏
                .setSwitchAccHidden(false)
                //设置切换其他登录方式的文本
                .setSwitchAccText("切换到其它登录方式")
                //设置切换其他登录方式文字字体大小
                .setSwitchAccTextSizeDp(16)
                //设置切换其他登录方式文字颜色
                .setSwitchAccTextColor(Color.parseColor("#0080FF"))
                //设置切换其他登录方式的偏移量
                .setSwitchOffsetY(372)
                //设置一键登录的文本
                .setLogBtnText("本机号码一键登录") //设置导航栏的标题
                .setNavText("一键登录")
                .setLogBtnTextSizeDp(16)
                .setLogBtnToastHidden(true) //设置一键登录按钮背景
                .setLogBtnBackgroundDrawable(
                    ContextCompat.getDrawable(
                        MyApplication.getAppContext(),
                        R.drawable.bt_login
                    )
                        ?: ColorDrawable()
                )
                .setNavColor(Color.parseColor("#FFFFFF"))
                .setStatusBarColor(Color.parseColor("#FFFFFF")) // 协议页导航栏颜色
                .setWebNavColor(Color.parseColor("#FFFFFF"))
                .setWebViewStatusBarColor(Color.parseColor("#00000000"))
                .setWebNavTextSize(18)
                .setWebNavTextColor(Color.parseColor("#111111"))
                .setLightColor(true)
                //设置底部导航条的背景色
                .setBottomNavColor(Color.TRANSPARENT)
                //设置slogan的文字颜色
                .setSloganTextColor(Color.parseColor("#666666"))
                //设置slogan文字大小
                .setSloganTextSize(14)
                //设置slogan文字的偏移量
                .setSloganOffsetY(184)
                //设置导航栏的文字颜色
                .setNavTextColor(Color.parseColor("#111111"))
                //设置导航栏文字大小
                .setNavTextSize(18) //设置导航栏页面返回键图像
                .setWebNavReturnImgDrawable(
                    ContextCompat.getDrawable(
                        MyApplication.getAppContext(),
                        R.mipmap.login_allow
                    )
                        ?: ColorDrawable()
                )
                //设置导航栏返回键图像
                .setNavReturnImgDrawable(
                    ContextCompat.getDrawable(
                        MyApplication.getAppContext(),
                        R.mipmap.login_allow
                    )
                        ?: ColorDrawable()
                )
                //设置状态栏的UI flag
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                //设置号码的文字颜色
                .setNumberColor(Color.parseColor("#111111")) //设置号码栏的偏移量
                .setNumFieldOffsetY(208)
                //设置号码栏文字的大小
                .setNumberSize(22)
                .setProtocolShakePath("protocol_shake")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                //设置vendor_privacy_prefix为《
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogoImgDrawable(
                    ContextCompat.getDrawable(
                        MyApplication.getAppContext(),
                        R.mipmap.ic_logo
                    )
                        ?: ColorDrawable()
                )
                .setLogoWidth(80)
                .setLogoHeight(80)
                .setLogoOffsetY(84)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(screenOrientation)
                .create()
        )

        //授权页使用日间模式
        mAuthHelper.setAuthPageUseDayLight(true)
        //扩大授权页协议勾选的点击范围
        mAuthHelper.expandAuthPageCheckedScope(true)
        //设置keepAuthPageLandscapeFullSreen授权页横屏时铺满状态栏
        mAuthHelper.keepAuthPageLandscapeFullSreen(true)
    }

    /**
     * Log tag for every Log.e call in handleAuthEvent.
     */
    private val TAG: String = "全屏竖屏样式"
}
