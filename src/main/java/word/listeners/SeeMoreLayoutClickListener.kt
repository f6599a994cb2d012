/*
 * Click callback on a LinearLayout that toggles the see-more view's expanded state with no check;
 * the clicked layout is ignored.
 */
package word.listeners

import android.widget.LinearLayout
import com.telriro.word.view.customView.CustomSeeMoreTextView

class SeeMoreLayoutClickListener(val seeMoreView: CustomSeeMoreTextView) : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
        CustomSeeMoreTextView.toggleExpand(seeMoreView)
    }
}
