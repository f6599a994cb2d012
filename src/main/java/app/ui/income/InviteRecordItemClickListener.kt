package app.ui.income

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telriro.word.ui.account.activity.InviteTeacherIncomeRecordActivity
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Item click listener that ignores clicks.
 */
object InviteRecordItemClickListener : OnItemClickListener {
    /** The shared instance, as the income screen hands it to its adapter. */
    val instance: OnItemClickListener get() = this

    /**
     * Every position behaves the same, so position needs no bounds check.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val zero = InviteTeacherIncomeRecordActivity.ZERO
    }
}
