/*
 * Shows Japanese in the study fragment's word info view when the value is "0" and hides it for any
 * other value, null included. Nothing happens if the view is not cached, and the toggle view is
 * redrawn only when the setting actually changes.
 */
package app.wordbook.listener

import app.dialog.listener.OnStringCallback
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.ui.wordBook.fragment.WordBookStudyFragment
import com.telriro.word.view.customView.CustomStudyWordInfoView

class JapaneseToggleListener(
    private val fragment: WordBookStudyFragment
) : OnStringCallback {

    override fun onString(value: String?) {
        val infoView = fragment.findCachedViewById(R.id.word_info) as CustomStudyWordInfoView?
            ?: return
        val shouldShow = value == "0"
        if (infoView.showJapanese != shouldShow) {
            infoView.showJapanese = shouldShow
            val toggleView = infoView.findCachedView(R.id.rtv_japan_chinese) as RTextView
            infoView.updateToggleView(toggleView)
        }
    }
}
