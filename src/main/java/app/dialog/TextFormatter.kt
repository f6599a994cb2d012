package app.dialog

import android.widget.TextView
import java.util.Locale

/**
 * 〈文本格式化器。
 * (Text formatter for string formatting.)
 *
 * <p>按 Locale 格式化字符串并设置到文本控件。</p>
 */
object TextFormatter {

    /**
     * 格式化文本并绑定。
     * @param params 格式化参数
     * @param params_count 实际有效参数个数
     * @param locale Locale
     * @param format 格式串
     * @param textView 目标文本控件
     */
    @JvmStatic
    fun setFormattedText(params: Array<Any?>, params_count: Int, locale: Locale, format: String, textView: TextView){
        // copyOf keeps the first params_count values, padding with null when params_count exceeds
        // params.size. String.format ignores trailing arguments the format does not use.
        val s: String = String.format(locale, format, *params.copyOf(params_count))
        textView.text = s
    }
}
