/*
 * Defines an input dialog whose Builder holds both its display settings and the views it is bound
 * to, such as the edit text, count view and anchor view. applyMaxLength limits the edit text's
 * length and keeps a current/max counter in the count view up to date through a TextWatcher, which
 * DismissActionListener removes when the dialog closes. The edit text and count view must be
 * assigned before applyMaxLength is called for the limit and the counter to take effect.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telriro.commonlib.R
import java.util.Locale

/** 通用输入框对话框，支持设置最大长度、字符计数以及 OnConfirmListener。 */
@SuppressLint("WrongConstant")
class EditTextDialog(context: Context, themeId: Int) : Dialog(context, themeId) {


    /**
     * Callback that receives the dialog and a text, either of which may be null.
     */
    fun interface OnConfirmListener {
        /** 确认回调 */
        fun onConfirm(dialog: EditTextDialog?, text: String?)
    }

    class Builder(val context: Context) {
        var desc: CharSequence? = null
        var target: String? = null
        var hint: String? = null
        var confirmText: String? = null
        var content: String? = null
        var sendEnabled = false
        var layoutId = R.layout.dialog_edt_text_show
        var showClear = true
        var cancelable = true
        var editText: EditText? = null
        var confirmListener: OnConfirmListener? = null
        var sendView: TextView? = null
        var clearView: TextView? = null
        var targetView: TextView? = null
        var descView: TextView? = null
        var countView: TextView? = null
        var rootView: View? = null
        var anchorView: View? = null
        var dialog: EditTextDialog? = null
        var textWatcher: TextWatcher? = null

        /**
         * Holds the last value passed to applyMaxLength. The watcher reads this field on every
         * change, so a later call also updates the counter's maximum.
         */
        var maxLength: Int = 0

        fun applyMaxLength(maxLength: Int) {
            this.maxLength = maxLength
            // Without an edit text the method stops after storing maxLength, so no filter, counter
            // or watcher is set.
            val et = editText ?: return
            // Replaces any existing input filters with this single length filter.
            et.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            val curLength = et.text.toString().length
            // Shows the counter as current/maximum through TextFormatter; for example, 5
            // characters with a limit of 20 shows 5/20.
            countView?.let { TextFormatter.setFormattedText(arrayOf(curLength, maxLength), 2, Locale.CHINESE, "%d/%d", it) }
            countView?.visibility = View.VISIBLE
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    countView?.let { TextFormatter.setFormattedText(arrayOf(s.length, this@Builder.maxLength), 2, Locale.CHINESE, "%d/%d", it) }
                }

                override fun afterTextChanged(s: Editable) {}
            }

            textWatcher = watcher
            // The watcher is kept in textWatcher so the dismiss listener can detach it.
            editText!!.addTextChangedListener(watcher)
        }
    }
}
