/*
 * Lets the keyboard's Done action submit the spelling answer, but only while the submit button is
 * enabled.
 */
package word.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.view.customView.CustomWordSpellView

class SpellSubmitEditorActionListener(val spellView: CustomWordSpellView) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        // 判断是否点击的确定按钮
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 只有按钮没被置灰的情况下才能响应确定键
            if (spellView.findViewById<RTextView>(R.id.rtv_submit)!!.isEnabled) {
                // 禁用输入框后提交
                spellView.findViewById<EditText>(R.id.edt_input)?.isEnabled = false
                spellView.submit()
            }
            // Done counts as handled even when the button is disabled, so the keyboard skips its
            // default action; other actions return false.
            handled = true
        }
        return handled
    }
}
