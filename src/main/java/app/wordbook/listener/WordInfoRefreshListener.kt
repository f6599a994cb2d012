/*
 * Refreshes the study fragment's word info view on any value, which it ignores. Nothing happens
 * when that view is not cached.
 */
package app.wordbook.listener

import app.dialog.listener.OnStringCallback
import com.telriro.word.R
import com.telriro.word.ui.wordBook.fragment.WordBookStudyFragment
import com.telriro.word.view.customView.CustomStudyWordInfoView

class WordInfoRefreshListener(
    private val fragment: WordBookStudyFragment
) : OnStringCallback {

    override fun onString(value: String?) {
        val infoView = fragment.findCachedViewById(R.id.word_info) as CustomStudyWordInfoView?
            ?: return
        infoView.refresh()
    }
}
