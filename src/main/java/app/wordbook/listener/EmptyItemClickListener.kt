package app.wordbook.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Stateless singleton whose click handler does nothing.
 */
object EmptyItemClickListener : y3.b_2 {

    override fun d(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
    }
}
