/*
 * A clickable text span that forwards a tap to the adapter's callback, passing the row's layout
 * position, the stored position and the two strings.
 */
package app.span

import android.text.style.ClickableSpan
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.ui.exam.adapter.NormalKnowledgeRcvAdapter

class KnowledgeClickSpan(
    private val adapter: NormalKnowledgeRcvAdapter,
    private val holder: BaseViewHolder,
    private val position: Int,
    private val firstText: String,
    private val secondText: String
): ClickableSpan() {

    /**
     * The row index is read from the holder at click time, not at construction; if the callback is
     * null, the tap does nothing.
     */
    override fun onClick(widget: View) {
        adapter.callback?.onAnswerSelected(
            holder.layoutPosition,
            position,
            firstText,
            secondText
        )
    }

}
