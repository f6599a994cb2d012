package app.grayscale

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import exam.popup.ExamRecordAnswerSheetPopup
import utils.MapUtils

/** A numbered cell of the review answer sheet closes the sheet and jumps to that question; titles do nothing. */
class ItemActionListener(private val popup: ExamRecordAnswerSheetPopup) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (MapUtils.getValue(adapter.data[position] as Map<*, *>, "type", 0) == 1) return
        popup.dismiss()
        popup.itemListener?.onInt(position)
    }
}
