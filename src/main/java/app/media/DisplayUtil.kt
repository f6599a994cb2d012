/*
 * Helpers that format numbers and durations for display, read app resources by id, and turn hex
 * strings into color ints.
 */
package app.media

import action.DimensionUtils
import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.telriro.word.base.MyApplication
import util.ColorResources

object DisplayUtil {

    /**
     * Only 0 through 9 gain a leading zero, so 7 gives "07" and 12 stays "12"; negatives such as
     * -5 stay unpadded.
     */
    fun padZero(number: Int): String =
        if (number in 0..9) "0$number" else "$number"

    fun getColor(@ColorRes color: Int): Int = ColorResources.getColor(color)

    fun getDimen(@DimenRes dim: Int): Int = DimensionUtils.getDimensionPixelSize(dim)

    fun getString(@StringRes string: Int): String =
        MyApplication.context.resources.getString(string)


    /** 解析16进制颜色,满足 #rrggbb #aarrggbb #rgb */
    fun parseColorHex(color: String?): Int {
        val def = Color.parseColor("#111111")
        val hex = color ?: return def
        // Null, empty or #-less input gets the #111111 default and never reaches Color.parseColor.
        if (hex.isEmpty() || !hex.contains("#")) return def
        return when (hex.length) {
            // In the short #rgb form the # is kept and every digit is doubled, so "#1af" becomes
            // "#11aaff".
            4 -> {
                val sb = StringBuilder()
                for (i in 0 until hex.length) {
                    if (i == 0) sb.append(hex[i])
                    else {
                        sb.append(hex[i])
                        sb.append(hex[i])
                    }
                }
                Color.parseColor(sb.toString())
            }
            // Lengths 7 and 9 go straight to Color.parseColor, which throws
            // IllegalArgumentException on non-hex digits; any other length returns the default.
            7, 9 -> Color.parseColor(hex)
            else -> def
        }
    }

    /** 格式化秒 */
    fun formatSeconds(seconds: Int, isChinese: Boolean): String {
        // Minutes are not wrapped into hours: 3725 seconds gives "62:05", or "62分05秒" in Chinese.
        val min = padZero(seconds / 60)
        val sec = padZero(seconds % 60)
        return if (isChinese) "${min}分${sec}秒" else "$min:$sec"
    }

    /** 格式化毫秒 */
    fun formatMillis(millis: Long, isChinese: Boolean): String =
        formatSeconds((millis / 1000).toInt(), isChinese)
}
