package app.ui.income

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telriro.word.ui.account.activity.InviteTeacherIncomeRecordActivity
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Item click listener that ignores clicks.
 */
object InviteRecordItemClickListener : OnItemClickListener {
    /**
     * Every position behaves the same, so position needs no bounds check.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val zero = InviteTeacherIncomeRecordActivity.ZERO
    }
}
