package click

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.telriro.word.R
import com.telriro.word.ui.wordBook.activity.WordBookDetailActivity
import com.telriro.word.ui.wordBook.activity.WordBookStudyActivity
import com.telriro.word.ui.wordBook.bean.StudyMode
import utils.MapUtils

/** A unit row of a book's detail: the toggle opens or closes its word list, "试学" starts a trial of that unit. */
class UnitChildClickListener(private val activity: WordBookDetailActivity) : OnItemChildClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val unit = adapter.data[position] as MutableMap<String, Any>
        when (view.id) {
            R.id.rtv_expand -> {
                unit["isExpand"] = !MapUtils.getValue(unit, "isExpand", false)
                adapter.notifyItemChanged(position)
            }
            R.id.rtv_try_study -> WordBookStudyActivity.start(activity, StudyMode.MODE_TRIAL,
                MapUtils.getValue(unit, "unitId", ""), activity.bookId)
        }
    }
}
