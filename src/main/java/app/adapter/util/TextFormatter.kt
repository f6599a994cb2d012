/*
 * Formats a string from a locale, pattern and argument prefix, then sets it on one view.
 */
package app.adapter.util

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Locale
import kotlin.jvm.internal.Intrinsics

object TextFormatter {
    @JvmStatic
    fun setFormattedText(objects: Array<Any?>?, i: Int, s: Locale?, locale: String?, expressionName: String?, holder: BaseViewHolder, id: Int) {
        // Only the first i arguments are used, and copyOf(i) pads with nulls, so three arguments
        // with i = 5 format with two trailing nulls.
        val tag = java.lang.String.format(
            s,
            locale,
            *objects!!.copyOf(i)
        )
        // 格式化结果为空时抛出 NullPointerException
        Intrinsics.checkNotNullExpressionValue(tag, expressionName)

        holder.setText(id, tag)
    }

}
