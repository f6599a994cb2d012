/*
 * Builds an answer sheet where type 1 rows are section titles and type 0 rows are numbered answer
 * cells. Each cell's selected state follows the item's "isChoose" flag. The resolver and convert
 * both default "type" to 0, so untyped rows render as answer cells.
 */
package com.telriro.word.ui.exam.adapter

import android.view.View
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import html.HtmlFormatter
import utils.MapUtils

/**
 * 考试-答题卡
 */
class ExamAnswerSheetAdapter(data: MutableList<Map<String, Any?>>) :
    BaseDelegateMultiAdapter<Map<String, Any?>, BaseViewHolder>(data) {

    init {
        setMultiTypeDelegate(ExamAnswerSheetTypeResolver())

        getMultiTypeDelegate()?.apply {
            addItemType(1, R.layout.exam_answer_sheet_title)
            addItemType(0, R.layout.exam_answer_item)
        }
    }

    class ExamAnswerSheetTypeResolver : BaseMultiTypeDelegate<Map<String, Any?>>() {
        override fun getItemType(data: List<Map<String, Any?>>, i: Int): Int {
            return (MapUtils.getValue(data[i], "type", 0) as Number).toInt()
        }
    }

    override fun convert(holder: BaseViewHolder, item: Map<String, Any?>) {
        when ((MapUtils.getValue(item, "type", 0) as Number).toInt()) {
            0 -> {
                // When "no" is missing, a fixed fallback label is formatted instead.
                holder.setText(R.id.answer_no, HtmlFormatter().format(MapUtils.getValue(item, "no", "答题")))

                // getView requires answer_no in the cell layout. A missing "isChoose" leaves the
                // cell unselected.
                holder.getView<View>(R.id.answer_no).isSelected = MapUtils.getValue(item, "isChoose", false)
            }
            1 -> {
                holder.setText(R.id.answer_sheet_title, MapUtils.getValue(item, "title", ""))
            }
        }
    }

    override fun onItemViewHolderCreated(
        viewHolder: BaseViewHolder,
        i: Int
    ) {
        super.onItemViewHolderCreated(viewHolder, i)
        // i is the view type, so only title holders (type 1) are tagged true.
        viewHolder.itemView.tag = i == 1
    }
}
