/*
 * Binds each review-list row map to its views: the unit name, a word count label, a star rating
 * from reviewResultLevel, and a review button whose label and enabled state come from studyStatus
 * and createTime.
 */
package com.telriro.word.ui.wordBook.fragment

import utils.MapUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.view.customView.CustomStudyStar

class WordBookReviewListAdapter(dataList: MutableList<Map<String,Any>>):
    BaseQuickAdapter<Map<String,Any>,BaseViewHolder>(R.layout.item_wordbook_review_list,dataList) {
    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        holder.setText(R.id.tv_book_name, MapUtils.getValue(item, "unitName", ""))
        holder.setText(R.id.tv_word_count, "共" + MapUtils.getValue(item, "wordCount", "0") + "词")

        val starView = holder.getViewOrNull<CustomStudyStar>(R.id.v_review_star)
        if(starView != null){
            // A missing reviewResultLevel falls back to 0 stars.
            starView.setStarCount(
                (MapUtils.getValue(item, "reviewResultLevel", 0) as Number).toInt())
        }

        val btnCreate = holder.getViewOrNull<RTextView>(R.id.tv_review)
        // studyStatus 0 enables the button. Any other value, including the default 1 used when the
        // key is missing, disables it with the not-studied label. For enabled rows, the label
        // depends only on whether a createTime key exists, not on its value.
        if((MapUtils.getValue(item, "studyStatus", 1) as Number).toInt() == 0) {
            if(btnCreate != null){
                btnCreate.setEnabled(true)
            }
            if(item.containsKey("createTime")) {
                if(btnCreate != null){
                    btnCreate.setText("再次复习")
                }
            }else{
                if(btnCreate != null){
                    btnCreate.setText("进入复习")
                }
            }
        }else{
            if(btnCreate != null){
                btnCreate.setText("未学习")
            }
            if(btnCreate != null){
                btnCreate.setEnabled(false)
            }
        }
    }
}
