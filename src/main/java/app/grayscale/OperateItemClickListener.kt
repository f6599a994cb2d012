/*
 * Sends a tap on one of the home grid's tiles to that tile's screen, chosen by the tile's id. The
 * login check runs first, and an id other than "1" to "4" does nothing.
 */
package app.grayscale

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.telriro.word.ui.exam.activity.MyWrongLogListActivity
import com.telriro.word.ui.index.fragment.HomeFragment
import com.telriro.word.ui.index.model.UserOperateItemBean
import com.telriro.word.ui.user.activity.MyGoldCoinDetailActivity
import com.telriro.word.ui.user.activity.StudyReportActivity
import com.telriro.word.ui.wordBook.activity.MyMarkWordActivity
import login.checkLogin

/**
 * The home 2x2 grid: "1" wrong log, "2" marked words, "3" study report, "4" coins; each needs login.
 */
class OperateItemClickListener(private val fragment: HomeFragment) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // With no context the tap does nothing, since every branch needs one to start an activity.
        val context = fragment.context ?: return
        val item = adapter.data[position] as UserOperateItemBean
        // The login check comes before the id switch, so any tile stops here when it fails.
        if (!context.checkLogin()) return
        when (item.id) {
            "1" -> ActivityUtils.start(context, MyWrongLogListActivity::class.java)
            "2" -> ActivityUtils.start(context, MyMarkWordActivity::class.java)
            "3" -> ActivityUtils.start(context, StudyReportActivity::class.java)
            "4" -> MyGoldCoinDetailActivity.start(context)
        }
    }
}
