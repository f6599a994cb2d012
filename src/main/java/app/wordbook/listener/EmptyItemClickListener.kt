/*
 * Item click listener singleton whose handler ignores the adapter, view and position, so clicks do
 * nothing.
 */
package app.wordbook.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

object EmptyItemClickListener : com.chad.library.adapter.base.listener.OnItemClickListener {

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
    }
}
