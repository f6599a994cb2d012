package app.grayscale

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.telriro.word.ui.user.activity.MyWordBookListActivity
import com.telriro.word.ui.wordBook.activity.WordBookDetailActivity
import exam.popup.ExamRecordAnswerSheetPopup
import utils.MapUtils

/**
 * Item taps of two lists: a numbered cell of the review answer sheet closes the sheet and jumps to that question
 * (titles do nothing); one of my word books opens that book.
 */
class ItemActionListener private constructor(private val target: Any) : OnItemClickListener {
    constructor(popup: ExamRecordAnswerSheetPopup) : this(popup as Any)

    constructor(activity: MyWordBookListActivity) : this(activity as Any)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (val t = target) {
            is ExamRecordAnswerSheetPopup -> {
                if (MapUtils.getValue(adapter.data[position] as Map<*, *>, "type", 0) == 1) return
                t.dismiss()
                t.itemListener?.onInt(position)
            }
            is MyWordBookListActivity -> {
                val item = adapter.getItem(position) as? Map<*, *> ?: return
                WordBookDetailActivity.start(t, MapUtils.getValue(item, "bookId", ""))
            }
        }
    }
}
