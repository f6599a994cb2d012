/*
 * Shows an answer sheet made of section title rows and numbered question cells, where each row is
 * a map whose "type" entry picks its layout. ExamRecordAnswerSheetTypeResolver reads that key to
 * choose type 1 for titles and 0 for cells. convert reads the same key again, so each branch
 * writes into the views of the layout that was actually inflated for that row.
 */
package com.telriro.word.ui.exam.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import utils.MapUtils
import html.HtmlFormatter
import util.ColorResources
import utils.ViewUtils

/**
 * 答题卡适配器
 */
class ExamRecordAnswerSheetAdapter(mutableList: MutableList<MutableMap<String, Any>>?) :
    BaseDelegateMultiAdapter<MutableMap<String, Any>, BaseViewHolder>(mutableList) {

    init {
        // The delegate has to be set before the addItemType calls, because they register layouts
        // on whatever getMultiTypeDelegate returns; with no delegate set, the run block would
        // simply be skipped.
        setMultiTypeDelegate(ExamRecordAnswerSheetTypeResolver())
        getMultiTypeDelegate()?.run {
            addItemType(1, R.layout.adapter_answer_record_sheet_title)
            addItemType(0, R.layout.adapter_answer_record_sheet_item)
        }
    }
    
    override fun convert(holder: BaseViewHolder, item: MutableMap<String, Any>) {
        val type = MapUtils.getValue(item, "type", 0)
        when (type) {
            0 -> {
                val tvTitle = holder.getViewOrNull<RTextView>(R.id.tvNo)
                tvTitle?.text = HtmlFormatter().format(MapUtils.getValue(item, "no", "答题"))
                // rightIden chooses the cell colors: 0 uses err_text_color, 1 uses
                // ration_text_color, and -1 (the value passed as fallback) uses the blue pair. Any
                // other value leaves whatever styling the recycled view had from its last bind.
                val rightIden = MapUtils.getValue(item, "rightIden", -1)
                when (rightIden) {
                    0 -> {
                        tvTitle?.let {
                            ViewUtils.setTextColorAndFill(
                                R.color.err_text_color,
                                it,
                                ColorResources.getColor(R.color.err_text_color),
                                Color.parseColor("#DCFFF0")
                            )
                        }
                    }
                    1 -> {
                        tvTitle?.let {
                            ViewUtils.setTextColorAndFill(
                                R.color.ration_text_color,
                                it,
                                ColorResources.getColor(R.color.ration_text_color),
                                Color.parseColor("#FFE9E4")
                            )
                        }
                    }
                    -1 -> {
                        tvTitle?.let {
                            ViewUtils.setTextColorAndFill(
                                R.color.text_color_blue,
                                it,
                                ColorResources.getColor(R.color.text_color_blue),
                                ColorResources.getColor(R.color.color_DCE8FD)
                            )
                        }
                    }
                }
            }
            1 -> {
                holder.setText(R.id.tv_title, MapUtils.getValue(item, "title", ""))
            }
        }
    }
    
    override fun onItemViewHolderCreated(
        viewHolder: BaseViewHolder,
        viewType: Int
    ) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // 标记标题行
        viewHolder.itemView.tag = viewType == 1
    }
}
