package app.grayscale

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.telriro.word.ui.user.activity.MyWordBookListActivity
import com.telriro.word.ui.wordBook.activity.WordBookDetailActivity
import utils.MapUtils

/** A tap on one of my word books opens that book. */
class ItemActionListener(private val activity: MyWordBookListActivity) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as? Map<*, *> ?: return
        WordBookDetailActivity.start(activity, MapUtils.getValue(item, "bookId", ""))
    }
}
