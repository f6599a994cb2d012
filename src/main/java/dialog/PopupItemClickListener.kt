/*
 * Item-click listener for BaseQuickAdapter lists, tagged by an integer type.
 */
package dialog

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class PopupItemClickListener(@JvmField val type: Int) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Item clicks are ignored in both lists
        when (type) {
            0 -> Unit
            else -> Unit
        }
    }

    /**
     * One shared instance per type is exposed as a static field; the listener holds no state
     * beyond type, so one instance can serve every list of that type.
     */
    companion object {
        @JvmField
        val signInInstance = PopupItemClickListener(0)
        @JvmField
        val stateInstance = PopupItemClickListener(1)
    }

}
