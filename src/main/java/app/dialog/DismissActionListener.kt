/*
 * Runs cleanup when a dialog is dismissed, chosen by the constructor that built the listener: code
 * 0 for an EditTextDialog.Builder and code 1 for a CountdownDialog.
 */
package app.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.text.TextWatcher
import app.dialog4.CountdownDialog

/**
 * 〈关闭行为复用器。
 * (Dialog dismiss behavior multiplexer.)
 *
 * <p>按构造时传入的目标类型分派关闭处理：输入框对话框释放文本监听并让锚点重新获得焦点；
 * 倒计时对话框释放计时订阅。</p>
 */
class DismissActionListener private constructor(private val type: Int, private val target: Any, ) : DialogInterface.OnDismissListener {

    constructor(target: EditTextDialog.Builder): this(0, target)

    constructor(target: CountdownDialog): this(1, target)

    override fun onDismiss(dialogInterface: DialogInterface) {
        when(this.type) {
            0 -> {
                val builder: EditTextDialog.Builder = target as EditTextDialog.Builder
                val editText_: EditText? = builder.editText
                if (editText_ != null) {
                    val textWatcher_: TextWatcher? = builder.textWatcher
                    // Detaches the watcher added by applyMaxLength, so the count view stops
                    // updating for this field.
                    editText_.removeTextChangedListener(textWatcher_)
                }
                // editText must be set by dismiss time, because the !! throws otherwise; the
                // keyboard is hidden before focus moves back to the anchor.
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(builder.editText!!)
                val view: View? = builder.anchorView
                // Making the anchor focusable first lets the requestFocus below take effect.
                view?.isFocusable = true
                val view2: View? = builder.anchorView
                view2?.requestFocus()
            }
            else -> {
                val dialog: CountdownDialog = target as CountdownDialog
                val disposable_ = dialog.timerDisposable
                // Disposing the timer subscription stops the countdown once the dialog is gone; a
                // null disposable is skipped.
                disposable_?.dispose()
            }
        }
    }

}
