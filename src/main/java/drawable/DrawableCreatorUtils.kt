package drawable

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R

object DrawableCreatorUtils {
    /** The arrow after an expand toggle: up while expanded, down while collapsed. */
    fun setExpandIcon(helper: BaseViewHolder, viewId: Int, expanded: Boolean) {
        helper.getView<TextView>(viewId).setCompoundDrawablesWithIntrinsicBounds(
            0, 0, if (expanded) R.drawable.ic_arrow_up_black else R.mipmap.fd_ic_to_more_black_down, 0
        )
    }
}
