package app.span

import android.widget.TextView

object TextSetter {
    /** Shows the started text followed by the value and its unit, e.g. "考试时间：30分钟". */
    @JvmStatic
    fun setText(text: StringBuilder, value: String, unit: String, view: TextView) {
        view.text = text.append(value).append(unit)
    }
}
