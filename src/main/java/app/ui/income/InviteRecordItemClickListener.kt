package app.ui.income

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telriro.word.ui.account.activity.InviteTeacherIncomeRecordActivity

/**
 * Item click listener that ignores clicks.
 */
object InviteRecordItemClickListener : y3.b_2 {
    /**
     * Every position behaves the same, so position needs no bounds check.
     */
    override fun d(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val zero = InviteTeacherIncomeRecordActivity.ZERO
    }
}
