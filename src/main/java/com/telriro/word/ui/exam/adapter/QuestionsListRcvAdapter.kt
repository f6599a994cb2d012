/*
 * Lists exam papers with their names and a price label whose visibility comes from
 * resolveUnlockState. That function reduces "goldCoinCount", "gratisIden" and "unlock" to one
 * state code, and only state 3 shows the price. highlightPosition sets the selected look of each
 * row's tag1 view when the holder is created.
 */
package com.telriro.word.ui.exam.adapter

import android.view.View
import utils.MapUtils
import utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import app.adapter.util.ViewHolderValueResolver
import java.util.Locale

/**
 * Read only in onItemViewHolderCreated.
 */
class QuestionsListRcvAdapter(list: MutableList<MutableMap<String, Any>>?, var highlightPosition: Int) :
    BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_exam_question_list_rcv, list as MutableList<Map<String, Any>>?) {


    override fun convert(holder: BaseViewHolder, o: Map<String, Any>) {

        holder.setText(
            R.id.content_tv,
            ViewHolderValueResolver.resolve(holder, "holder", o, "item", o, "paperName", "") as CharSequence
        )

        val tvPrice = holder.getViewOrNull<RTextView>(R.id.tv_price)
        // "unlock" defaults to 1, so a paper without that key counts as not unlocked.
        val unlockState = resolveUnlockState(
            goldCoinCount = o["goldCoinCount"] as Int?,
            gratisIden = o["gratisIden"] as Int?,
            unlock = MapUtils.getValue(o, "unlock", 1)
        )
        // Only state 3 shows the price, formatted as the coin count plus 学币. For example,
        // goldCoinCount 5 shows "5学币".
        when (unlockState) {
            0 -> {
                tvPrice?.let { ViewUtils.setVisible(it, false) }
            }

            1 -> {
                tvPrice?.let { ViewUtils.setVisible(it, false) }
            }

            3 -> {
                tvPrice?.also { tv ->
                    tv.text = String.format(
                        Locale.CHINESE,
                        "%s学币",
                        MapUtils.getValue(o, "goldCoinCount", "0")
                    )
                }
                tvPrice?.let { ViewUtils.setVisible(it, true) }
            }

            2 -> {
                tvPrice?.let { ViewUtils.setVisible(it, false) }
            }

            else -> {}
        }
    }

    companion object {
        @JvmStatic
        fun resolveUnlockState(goldCoinCount: Int?, gratisIden: Int?, unlock: Int): Int {
            if(goldCoinCount == null && gratisIden == null)  return 0
            return if(gratisIden != null && gratisIden == 0) {
                1
            } else {
                if(unlock == 0) 2
                else 3

            }
        }
    }



    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        val tv = viewHolder.getViewOrNull<View>(R.id.tag1)
        if (tv != null) {
            // Every row gets the same state, and only when its holder is created, so a later
            // change to highlightPosition affects only holders made afterwards.
            tv.isSelected = (highlightPosition == 0)
        }
    }
}
