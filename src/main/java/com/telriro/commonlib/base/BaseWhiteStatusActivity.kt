/*
 * On API 23 and above, makes the status bar transparent with dark icons and the navigation bar
 * white; it runs from BaseActivity.onCreate after that class sets the same white default.
 */
package com.telriro.commonlib.base

import android.graphics.Color
import android.os.Build
import app.click.listener.StatusBarUtils
import app.dialog3.UiUtils

/**
 * 页面状态栏使用黑色文字图标，导航栏为白色
 */
abstract class BaseWhiteStatusActivity : BaseActivity() {

    /**
     * 初始化沉浸式透明状态栏
     */
    override fun initStatusBar() {
        // 设置状态栏透明
        UiUtils.setTranslucentStatus(this, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.WHITE
            // 依次尝试三种方式设置状态栏字体黑色
            if (!StatusBarUtils.setMiuiStatusBarDarkIcon(true, this)) {
                // Reached only when the first helper returns false; the generic call below runs
                // only if this one also returns false.
                if (!StatusBarUtils.setMeizuStatusBarDarkIcon(window, true)) {
                    StatusBarUtils.setAndroidStatusBarDarkIcon(true, this)
                }
            }
        }
    }
}
