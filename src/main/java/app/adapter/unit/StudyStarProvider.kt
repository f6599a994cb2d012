package app.adapter.unit

import a4.a_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import com.telriro.word.view.customView.CustomStudyStar
import utils.getValue

class StudyStarProvider() : a_2() {
    override fun b(): Int {
        return 0
    }

    override fun c(): Int {
        return R.layout.listening_deal_items;
    }

    override fun a(helper: BaseViewHolder, item: Any) {
        val unitData = item as Map<String, Any>
        helper.setText(R.id.tv_title,unitData.getValue<String>("unitName",""))
        helper.setText(R.id.unit_word_tip, "共" + unitData.getValue<String>("wordCount","0") +"词")
        val starNum = unitData.getValue<Int>("studyResultLevel", 0)
        // The layout may lack a star view, and binding then skips the stars. A missing level shows
        // zero stars.
        val customStudyStar = helper.getViewOrNull<CustomStudyStar>(R.id.study_star)
        customStudyStar?.setStarCount(starNum)
    }
}
