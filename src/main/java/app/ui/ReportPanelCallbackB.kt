/*
 * Handles the study-report popup for a word report fragment. A toggle reshapes the rtv_type
 * label's corners, and choosing a different type updates the label text and reloads the data.
 */
package app.ui

import com.telriro.commonlib.view.customView.RTextView
import action.DimensionUtils
import com.telriro.word.R
import com.telriro.word.ui.user.fragment.BaseWordStudyReportFragment
import app.popup2.StudyReportPopup
import utils.MapUtils

class ReportPanelCallbackB(val fragment: BaseWordStudyReportFragment) : StudyReportPopup.Listener {
    override fun onToggle(b: Boolean) {
        // A detached fragment has no context, so the method returns before touching the label.
        val f = fragment.context?.let { DimensionUtils.getDimensionPixelSize(it, R.dimen.space_dp_14).toFloat() } ?: return
        val rTextView = fragment.findCachedView(R.id.rtv_type) as RTextView?
        if (rTextView != null) {
            // Passing true flattens the bottom-left and top-right corners to 0. Passing false
            // keeps every corner at the 14dp radius.
            val leftBottom = if (b) 0.0f else f
            val rightTop = if (!b) f else 0.0f
            rTextView.cornerRadius = -1.0f
            rTextView.leftTopRadius = f
            rTextView.rightBottomRadius = f
            rTextView.leftBottomRadius = leftBottom
            rTextView.rightTopRadius = rightTop
            rTextView.refreshShape()
        }
    }

    override fun onItemClick(data: Map<String, Any>, index: Int) {
        // Maps are equal by content, so a repeat pick of an equal type causes no reload.
        if (fragment.selectedType != data) {
            fragment.selectedType = data
            fragment.updateTypeText()
            fragment.loadData2()
        }
    }
}
