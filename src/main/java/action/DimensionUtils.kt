package action

import android.content.Context
import android.util.TypedValue
import androidx.annotation.DimenRes
import com.blankj.utilcode.util.Utils

/**
 * Pixel sizes: of a dimension resource, and of a dp value on this display.
 */
object DimensionUtils {
    @JvmStatic
    fun getDimensionPixelSize(@DimenRes id: Int): Int = getDimensionPixelSize(Utils.getApp(), id)

    @JvmStatic
    fun getDimensionPixelSize(context: Context, @DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)

    @JvmStatic
    fun dpToPx(dp: Number): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Utils.getApp().resources.displayMetrics).toInt()
}

/** [DimensionUtils.dpToPx] of this dp value. */
fun Number.dpToPx(): Int = DimensionUtils.dpToPx(this)

/** [DimensionUtils.getDimensionPixelSize] of a dimension resource of this context. */
fun Context.getDimensionPixelSize(@DimenRes id: Int): Int = DimensionUtils.getDimensionPixelSize(this, id)
