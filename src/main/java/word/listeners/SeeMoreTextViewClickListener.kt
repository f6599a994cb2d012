/*
 * Text click callback that toggles expansion only while the see-more view reports canExpand;
 * otherwise the tap does nothing.
 */
package word.listeners

import android.widget.TextView
import com.telriro.word.view.customView.CustomSeeMoreTextView

class SeeMoreTextViewClickListener(val seeMoreView: CustomSeeMoreTextView) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        if (seeMoreView.canExpand) {
            CustomSeeMoreTextView.toggleExpand(seeMoreView)
        }
    }
}
