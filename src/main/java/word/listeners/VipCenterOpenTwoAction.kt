/*
 * Click callback that opens the VIP member center from the view's context with argument 2; the
 * clicked layout is ignored.
 */
package word.listeners

import android.widget.LinearLayout
import com.telriro.word.ui.pay.activity.VipMemberCenterActivity
import com.telriro.word.view.customView.CustomVipView

class VipCenterOpenTwoAction(val vipView: CustomVipView) : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
        VipMemberCenterActivity.launch(vipView.context, 2)
    }
}
