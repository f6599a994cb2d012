package com.telriro.word.ui.login.config

import action.DimensionUtils
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/**
 * The look of the carrier SDK's auth page; a subclass fills it in [configAuthPage].
 */
abstract class BaseUIConfig(activity: Activity, @JvmField val mAuthHelper: PhoneNumberAuthHelper) {
    @JvmField
    val mContext: Context = activity.applicationContext

    /** Screen height in dp for the page's orientation, set by [updateScreenSize]. */
    @JvmField
    var mScreenHeightDp = 0

    abstract fun configAuthPage()

    protected fun updateScreenSize(authPageScreenOrientation: Int) {
        val metrics = mContext.resources.displayMetrics
        val width = (metrics.widthPixels / metrics.density).toInt()
        val height = (metrics.heightPixels / metrics.density).toInt()
        val landscape = authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        mScreenHeightDp = if (landscape) minOf(width, height) else maxOf(width, height)
    }

    /** A full-width "other way" link [marginTop] dp from the top of the page. */
    protected fun initSwitchView(marginTop: Int): View = TextView(mContext).apply {
        text = "切换到其它方式"
        setTextColor(Color.parseColor("#0080FF"))
        textSize = 13f
        gravity = Gravity.CENTER_HORIZONTAL
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(50))
            .apply { setMargins(0, DimensionUtils.dpToPx(marginTop), 0, 0) }
    }
}
