/*
 * Popup listing study report modules in a vertical RecyclerView built from the data list; item
 * clicks go to a CountryChangeListener holding this popup and dismissal to a DismissDispatcher.
 * afterInflate sets the width from a dimension resource and an animation style.
 */
package app.popup2

import android.content.Context
import action.DimensionUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.CountryChangeListener
import app.ui.list.BasePopupWindow
import com.telriro.word.R
import com.telriro.word.ui.user.adapter.StudyReportModuleAdapter
import utils.MapUtils
import exam.popup.DismissDispatcher

class StudyReportPopup(
    context: Context,
    var data:  ArrayList<Map<String, Any>>?,
    var listener:  Listener?,
) : BasePopupWindow(context) {
    var adapter: StudyReportModuleAdapter? = null

    var recyclerView: RecyclerView? = null

    init {
        init()
    }

    override fun initData() {
        // The adapter and layout manager are created only on the first call; later calls hand the
        // current data to setList, so assigning data and calling initData again refreshes the
        // list.
        if (adapter == null) {
            adapter = StudyReportModuleAdapter(data)
            adapter!!.setOnItemClickListener(CountryChangeListener(this))
            recyclerView?.layoutManager = LinearLayoutManager(context)
            recyclerView?.adapter = adapter
        } else {
            adapter?.setList(this.data)
        }
    }

    override fun bindView(view: View?) {
        recyclerView = view?.findViewById(R.id.rv_study_report_module)
    }

    override fun initListeners() {
    }

    override fun afterInflate() {
        setWidth(DimensionUtils.getDimensionPixelSize(context, R.dimen.space_dp_90))
        setAnimationStyle(R.style.fromUpToDownPopupAnimation)
        setOnDismissListener(DismissDispatcher(this))
    }

    // 监听器接口
    interface Listener {
        fun onItemClick(item: Map<String, Any>, position: Int)
        fun onToggle(isChecked: Boolean)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_study_report_module_pop
    }
    companion object {
        val DEFAULT_MODE: Int = 0
    }
}
