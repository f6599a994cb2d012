/*
 * One listener class serves two screens: the kind passed in selects which screen's constant
 * onItemClick reads, and the companion holds one shared instance for each kind.
 */
package app.ui.income

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telriro.word.ui.account.activity.WithdrawalDetailActivity
import com.telriro.word.ui.user.fragment.MyCouponsFragment
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Item click listener that ignores clicks; [kind] selects the owning screen.
 */
class WithdrawalCouponsItemClickListener(
    private val kind: Int,
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only kind 0 takes the withdrawal detail branch; any other value, not just 1, takes the
        // coupons branch.
        when (kind) {
            0 -> {
                val stateNone = WithdrawalDetailActivity.STATE_NONE
            }
            else -> {
                val initialValue = MyCouponsFragment.defaultValue
            }
        }
    }

    companion object {
        /** Listener for [WithdrawalDetailActivity] (kind 0). */
        @JvmField
        val withdrawalListener = WithdrawalCouponsItemClickListener(0)

        /** Listener for [MyCouponsFragment] (kind 1). */
        @JvmField
        val couponsListener = WithdrawalCouponsItemClickListener(1)
    }
}
