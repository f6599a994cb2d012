/*
 * Handles the editor action of the exchange dialog's input. On Done it hides the soft keyboard,
 * has the dialog apply the typed deduction and consumes the event; any other action returns false
 * so normal handling goes on.
 */
package app.pay.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils

class DoneActionListener(private val dialog: ExchangeDialog) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        LogUtils.d("EditorInfo:$actionId")
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(v)
            LogUtils.d("更新")
            dialog.applyDeduction()
            return true
        }
        return false
    }
}
