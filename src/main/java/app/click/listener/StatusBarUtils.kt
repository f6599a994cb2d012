/*
 * Switches the status bar icon color between dark and light, toggles a translucent status bar, and
 * reads system bar sizes. setStatusBarDarkMode tries three strategies in order: a
 * manufacturer-specific path, then a reflective LayoutParams flag, then the standard
 * light-status-bar visibility flag. It falls through only when the earlier strategy reports false.
 * The reflective paths swallow their exceptions, so a failure shows up only as a false result or a
 * log line.
 */
package app.click.listener

import android.annotation.TargetApi
import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method

object StatusBarUtils {
    /**
     * 设置状态栏深色浅色切换
     */
    fun setMeizuStatusBarDarkIcon(window: Window?, dark: Boolean): Boolean {
        // Stays false for a null window or when any reflective lookup or write throws, which lets
        // the caller fall back.
        var result = false
        if (window != null) {
            try {
                val lp = window.attributes
                val darkFlag =
                    WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags =
                    WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // The flag bit is a static field, so it is read with a null receiver; the flags
                // field is read from lp itself.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                // Only that one bit changes: with flags 0b0100 and bit 0b0001, dark gives 0b0101
                // and light gives back 0b0100.
                if (dark) {
                    value = value or bit
                } else {
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                window.attributes = lp
                result = true
            } catch (e: Exception) {
                // ignore
            }
        }
        return result
    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setAndroidStatusBarDarkIcon(dark: Boolean, activity: Activity) {
        val window = activity.window
        if (dark) {
            // Dark mode replaces the whole visibility with exactly these two flags and drops any
            // others. The write is skipped when the value already matches.
            if (window.decorView.systemUiVisibility != (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            val visibility = window.decorView.systemUiVisibility
            // Light mode clears only the light-status-bar bit and keeps every other visibility
            // flag.
            window.decorView.systemUiVisibility = visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setMiuiStatusBarDarkIcon(dark: Boolean, activity: Activity): Boolean {
        var result = false
        // Any other manufacturer returns false at once, handing control to the next strategy.
        if (TextUtils.equals(Build.MANUFACTURER, "Xiaomi")) {
            var miuiVersionCode: Int? = null
            var line: String? = null
            var process: Process? = null
            var bufReader: BufferedReader? = null
            try {
                process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name")
                bufReader = BufferedReader(InputStreamReader(process.inputStream), 1024)
                line = bufReader.readLine()
                bufReader.close()
            } catch (e: IOException) {
                LogUtils.a("Unable to read sysprop ro.miui.ui.version.name")
            } finally {
                if (bufReader != null) {
                    try {
                        bufReader.close()
                    } catch (e: IOException) {
                        LogUtils.a("Exception while closing InputStream$e")
                    }
                }
            }
            if (line != null) {
                try {
                    // The first character is dropped before parsing, so a value such as X10 yields
                    // 10; anything unparsable becomes -1.
                    miuiVersionCode = line.substring(1).toInt()
                } catch (e: Exception) {
                    LogUtils.a("get miui version code error, version : $line")
                    miuiVersionCode = -1
                }
            } else {
                miuiVersionCode = -1
            }
            // Versions 9 and above use the standard flag. Lower, unknown or unreadable (-1)
            // versions use the reflective extra-flags call.
            if (miuiVersionCode!! >= 9) {
                setAndroidStatusBarDarkIcon(dark, activity)
            } else {
                val clazz: Class<*> = activity.window.javaClass
                val layoutParams: Class<*>?
                try {
                    layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    val darkModeFlag = field.getInt(layoutParams)
                    val extraFlagField: Method = clazz.getMethod("setExtraFlags", *arrayOf<Class<*>>(Int::class.java, Int::class.java))
                    // The second argument is a mask: dark writes the flag bit, light writes 0
                    // under the same mask, so only that bit changes.
                    extraFlagField.invoke(activity.window, if (dark) darkModeFlag else 0, darkModeFlag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Reports success once the manufacturer matches, even if the reflection above threw,
            // so no fallback runs on these devices.
            result = true
        }
        return result
    }

    fun setStatusBarDarkMode(darkmode: Boolean, activity: Activity) {
        val success = setMiuiStatusBarDarkIcon(darkmode, activity)
        // Each fallback runs only when the previous strategy returned false. The standard flag
        // path comes last and reports nothing.
        if (!success) {
            val result = setMeizuStatusBarDarkIcon(activity.window, darkmode)
            if (!result) {
                setAndroidStatusBarDarkIcon(darkmode, activity)
            }
        }
    }

    fun setTranslucentStatusBar(activity: Activity, translucent: Boolean) {
        val win = activity.window
        val winParams = win.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (translucent) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        // The flag edit takes effect only when the attributes are written back to the window.
        win.attributes = winParams
    }

    /** Height in px of the system bar whose height dimension is [name], 0 when the system has none. */
    private fun systemBarHeight(name: String): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier(name, "dimen", "android")
        // getIdentifier returns 0 when the framework has no such dimension, which becomes a height
        // of 0.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /**
     * JvmStatic lets Java callers call StatusBarUtils.getStatusBarHeight() directly instead of
     * through INSTANCE.
     */
    @JvmStatic
    fun getStatusBarHeight(): Int = systemBarHeight("status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(): Int = systemBarHeight("navigation_bar_height")

    /** Whether the screens can draw behind translucent system bars (Android 4.4 and later). */
    @JvmStatic
    fun isImmersiveEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    /** Whether [activity] shows a navigation bar. */
    @JvmStatic
    fun hasNavigationBar(activity: Activity): Boolean = BarUtils.isNavBarVisible(activity)
}
