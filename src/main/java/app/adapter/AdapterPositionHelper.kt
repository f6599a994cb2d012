/*
 * Holds a nullable reference to a BaseQuickAdapter that callers or subclasses can set, and the
 * class is open so it can be extended.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

open class AdapterPositionHelper {

    var adapter: BaseQuickAdapter<*, *>? = null

    fun isPositionValid(position: Int): Boolean {
        throw NullPointerException()
    }

    fun findPosition(holder: RecyclerView.ViewHolder): Int {
        throw NullPointerException()
    }
}
