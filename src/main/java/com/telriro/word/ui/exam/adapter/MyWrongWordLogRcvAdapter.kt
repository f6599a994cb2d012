/*
 * Lists the wrong-word records using the same row layout as the question log, but shows each
 * item's "word" instead of "question". Edit mode shows a select marker driven by each item's
 * "isSelect" entry. setEditMode(false) clears all those entries before refreshing every row. This
 * adapter has no select-all, so selections change only through those entries in the data list.
 */
package com.telriro.word.ui.exam.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import utils.getValue
import utils.setVisible
import html.HtmlFormatter
import com.blankj.utilcode.util.ScreenUtils
import util.timeFormat
import java.util.HashMap
import java.util.Locale

class MyWrongWordLogRcvAdapter(data: MutableList<HashMap<String, Any>>) : BaseQuickAdapter<HashMap<String, Any>, BaseViewHolder>(R.layout.item_wrong_question_log, data) {

    var editMode: Boolean = false
        private set

    override fun convert(holder: BaseViewHolder, item: HashMap<String, Any>) {
        // The marker's selected state is read from "isSelect" only while edit mode is on.
        with(holder.getView<View>(R.id.ivSelect)) {
            setVisible(editMode)
            if (editMode) {
                this.isSelected = item.getValue("isSelect", false)
            }
        }
        holder.setText(R.id.tvLogContent, item.getValue("word", "").let { HtmlFormatter().format(it) })
        // A missing "createTime" falls back to 0L before formatting.
        holder.setText(R.id.tvCreateTime, String.format(Locale.CHINESE, "做题时间：%s", item.getValue("createTime", 0L).timeFormat("yyyy.MM.dd HH:mm")))
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        //  修复item宽度
        fixItemWidth(viewHolder.getView(R.id.layoutItem))
    }

    /**
     * Sets the row width to the screen width whenever the view has layout params.
     */
    private fun fixItemWidth(itemView: View?) {
        val itemWithd = ScreenUtils.getScreenWidth()
        if (itemView != null) {
            val layoutParams = itemView.layoutParams
            if (layoutParams != null) {
                layoutParams.width = itemWithd
                itemView.layoutParams = layoutParams
            }
        }
    }

    /**
     * Every row is rebound, so the markers appear or disappear at once together with any cleared
     * selections.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        if (!this.editMode) {
            data.forEach { item ->
                item["isSelect"] = false
            }
        }
        notifyDataSetChanged()
    }

}
