/*
 * Opens the VIP member center with argument 0 when the RLinearLayout is clicked, otherwise
 * matching the one and two variants.
 */
package word.listeners

import com.telriro.commonlib.view.customView.RLinearLayout
import com.telriro.word.ui.pay.activity.VipMemberCenterActivity
import com.telriro.word.view.customView.CustomVipView

class VipCenterOpenZeroAction(val vipView: CustomVipView) : (RLinearLayout) -> Unit {
    override fun invoke(layout: RLinearLayout) {
        VipMemberCenterActivity.launch(vipView.context, 0)
    }
}
