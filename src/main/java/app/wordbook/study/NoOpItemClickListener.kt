package app.wordbook.study

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import y3.b_2

/**
 * 不做任何处理的列表项点击监听器
 */
object NoOpItemClickListener : b_2 {
    /**
     * Item clicks are accepted and ignored, so taps do nothing.
     */
    override fun d(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }
}
