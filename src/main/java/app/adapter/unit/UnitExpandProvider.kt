/*
 * Binds a collapsible unit row for item view type 1: a title, a word-count label, a toggle, and a
 * nested list of the unit's words. The row map drives everything: words chooses between the toggle
 * and the empty-state view, and isExpand chooses the toggle text and icon and whether the nested
 * list shows. The experienceIden key and the showStudyStar flag gate the action view and the star
 * widget.
 */
package app.adapter.unit

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.provider.BaseItemProvider
import action.DimensionUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.wordBook.adapter.WordBookDetailUnitChildListAdapter
import com.telriro.word.view.customView.CustomStudyStar
import drawable.DrawableCreatorUtils
import utils.ViewUtils
import utils.MapUtils

/**
 * showStudyStar is read on every bind, so changing it takes effect the next time rows are rebound.
 */
class UnitExpandProvider(@JvmField var showStudyStar: Boolean) : BaseItemProvider<Any>() {

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_unit_expand_recycler_h_recycler

    override fun convert(helper: BaseViewHolder, item: Any) {
        val unitData = item as Map<String, Any>
        helper.setText(R.id.tv_title, MapUtils.getValue(unitData, "unitName", ""))
        helper.setText(R.id.unit_word_tip, "共" + MapUtils.getValue(unitData, "wordCount", "0") + "词")
        val recyclerData = MapUtils.getMapList(unitData, "words")
        // With words holding 3 entries and isExpand false, the toggle shows the expand label,
        // tv_child_empty is hidden and rl_child stays gone; with no words, only tv_child_empty
        // shows.
        helper.setGone(R.id.unit_expand, recyclerData.isNullOrEmpty())
        helper.setGone(R.id.tv_child_empty, !recyclerData.isNullOrEmpty())
        var isExpand = MapUtils.getValue(unitData, "isExpand", false)
        helper.setGone(R.id.rl_child, recyclerData.isNullOrEmpty() || isExpand.not())
        helper.setText(R.id.unit_expand, if (isExpand) "收起列表" else "展开列表")
        DrawableCreatorUtils.setExpandIcon(helper, R.id.unit_expand, isExpand)

        if (!recyclerData.isNullOrEmpty() && isExpand) {
            val recyclerView = helper.getViewOrNull<RecyclerView>(R.id.rl_child)
            var childListAdapter = recyclerView?.adapter
            // Recycled holders keep their RecyclerView, so the adapter, layout manager and spacing
            // decoration are set up only once; adding the decoration on every bind would stack the
            // spacing.
            if (childListAdapter == null) {
                childListAdapter = WordBookDetailUnitChildListAdapter(recyclerData)
                recyclerView?.layoutManager = LinearLayoutManager(context)
                recyclerView?.addItemDecoration(LinearItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_4)))
                recyclerView?.adapter = childListAdapter
            } else {
                (childListAdapter as? WordBookDetailUnitChildListAdapter)?.setList(recyclerData)
            }
        }

        // Only the presence of the key counts, not its value.
        val isPaidUnit = unitData.containsKey("experienceIden")
        helper.setGone(R.id.action_view, isPaidUnit.not())

        val customStudyStar = helper.getViewOrNull<CustomStudyStar>(R.id.study_star)
        if (customStudyStar != null) {
            if (showStudyStar) {
                val starNum = MapUtils.getValue(unitData, "studyResultLevel", 0)
                customStudyStar.setStarCount(starNum)
                ViewUtils.setVisible(customStudyStar, true)
            } else {
                ViewUtils.setVisible(customStudyStar, false)
            }
        }
    }
}
