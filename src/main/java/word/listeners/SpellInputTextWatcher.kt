/*
 * Keeps the spelling grid in step with the input field: after each edit it stores the text, moves
 * the cursor, refills each cell with its matching character or an empty string, and redraws the
 * adapter. It then enables submit only when the input length equals the word length.
 */
package word.listeners

import android.text.Editable
import android.text.TextWatcher
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.view.customView.CustomWordSpellView
import utils.MapUtils

class SpellInputTextWatcher(val spellView: CustomWordSpellView) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // 不需要实现
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // 不需要实现
    }

    override fun afterTextChanged(editable: Editable?) {
        // 输入长度不超过单词长度时更新格子内容，输入满长度时启用提交按钮
        if (editable != null && editable.toString().length <= spellView.word.length) {
            spellView.inputText = editable.toString()

            spellView.adapter?.updateCursor(editable.length)

            spellView.adapter?.data?.forEachIndexed { index, mutableMap ->
                // 如果输入的内容索引大于刚刚按键的内容，则清空内容
                MapUtils.put(mutableMap, "content", if (index < editable.length) {
                    // For the word "apple" and input "ap", cells 0 and 1 get 'a' and 'p' while
                    // cells 2 to 4 are blanked.
                    editable[index]
                } else {
                    ""
                })
            }
            spellView.adapter?.notifyDataSetChanged()

            // Enabled only while the input fills the whole word; deleting characters disables it again.
            if (editable.length == spellView.word.length) {
                spellView.findViewById<RTextView>(R.id.rtv_submit)?.isEnabled = true
            } else {
                spellView.findViewById<RTextView>(R.id.rtv_submit)?.isEnabled = false
            }
        }
    }
}
