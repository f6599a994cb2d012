/*
 * View click callback that toggles the see-more view unconditionally, unlike the TextView variant
 * that checks canExpand.
 */
package word.listeners

import android.view.View
import com.telriro.word.view.customView.CustomSeeMoreTextView

class SeeMoreViewClickListener(val seeMoreView: CustomSeeMoreTextView) : (View) -> Unit {
    override fun invoke(view: View) {
        CustomSeeMoreTextView.toggleExpand(seeMoreView)
    }
}
