/*
 * Binds one unit row, given as a string-keyed map, into the listening_deal_items layout: the unit
 * name, a word-count label and a star count from studyResultLevel. It registers as item view type
 * 0, so the multi-type adapter routes matching rows here.
 */
package app.adapter.unit

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import com.telriro.word.view.customView.CustomStudyStar
import utils.MapUtils

class StudyStarProvider() : BaseItemProvider<Any>() {
    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.listening_deal_items

    override fun convert(helper: BaseViewHolder, item: Any) {
        // The cast is unchecked, so a non-map item throws ClassCastException here.
        val unitData = item as Map<String, Any>
        helper.setText(R.id.tv_title,MapUtils.getValue(unitData, "unitName", ""))
        helper.setText(R.id.unit_word_tip, "共" + MapUtils.getValue(unitData, "wordCount", "0") +"词")
        val starNum = MapUtils.getValue(unitData, "studyResultLevel", 0)
        val customStudyStar = helper.getViewOrNull<CustomStudyStar>(R.id.study_star)
        customStudyStar?.setStarCount(starNum)
    }
}
