package app.word.dialog

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import y3.b_2

/**
 * Click listener for the example sentences; clicks are ignored.
 */
internal object ExampleItemClickListener : b_2 {
    override fun d(
        adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
    }
}
