/*
 * A shared item click listener that ignores the adapter, view and position, so tapping a list item
 * does nothing.
 */
package app.wordbook.study

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 不做任何处理的列表项点击监听器
 */
object NoOpItemClickListener : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }
}
