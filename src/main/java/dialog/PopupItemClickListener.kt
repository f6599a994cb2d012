package dialog

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import y3.b_2

/**
 * A stateless item-click listener. The two shared instances differ only in type.
 */
class PopupItemClickListener(@JvmField val type: Int) : b_2 {
    override fun d(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Item clicks are ignored in both lists
        when (type) {
            0 -> Unit
            else -> Unit
        }
    }

    /**
     * Both instances behave the same; type only tells their users apart.
     */
    companion object {
        @JvmField
        val signInInstance = PopupItemClickListener(0)
        @JvmField
        val stateInstance = PopupItemClickListener(1)
    }

}
