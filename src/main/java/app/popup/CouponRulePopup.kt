/*
 * Full-screen popup that shows a coupon's rule title, rule text, expiry time and promo code.
 * bindView wraps the inflated root in a view holder and fills in the texts. initListeners reuses
 * that holder, so its listeners attach only if bindView has already run with a non-null view.
 * Clicks, dismissal and the delayed runnable go to helper classes that are given this popup.
 */
package app.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.dialog.ClickActionListener
import app.listener.DispatchClickListener
import app.ui.action.MultiActionRunnable
import app.ui.list.BasePopupWindow
import app.ui.list.PopupDismissDispatcher
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import io.reactivex.disposables.Disposable

/**
 * 页面: 优惠券规则弹窗
 */
class CouponRulePopup(
    context: Context,
    val ruleTitle: String,
    val rule: String,
    val failureTime: String,
    val promoCode: String
) : BasePopupWindow(context) {
    /**
     * Stays null if bindView gets a null view; every setText and listener call made through it is
     * then skipped.
     */
    var holder: BaseViewHolder? = null
    var disposable: Disposable? = null

    init {
        init()
    }

    /**
     * 居中展示弹窗
     */
    override fun showAtCenter(view: View?, flag: Boolean) {
        // The flag argument is ignored, so the popup is always centered in the window of the given
        // view.
        showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_coupon_rule
    }

    override fun afterInflate() {
        // With clipping off, the match-parent window can extend over the full screen instead of
        // being held inside the screen bounds.
        isClippingEnabled = false
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setAnimationStyle(R.style.BottomUpPopupAnimation)
    }

    /**
     * 初始化
     */
    override fun bindView(view: View?) {
        view?.let {
            holder = BaseViewHolder(view)
        }
        holder?.setText(R.id.tv_promo_code, promoCode)
        holder?.setText(R.id.tv_failTime, failureTime)
        holder?.setText(R.id.tv_rule_title, ruleTitle)
        holder?.setText(R.id.tv_rule_content, rule)
        val containerView =
            holder?.getViewOrNull<FrameLayout>(R.id.container_view)
        containerView?.setBackgroundColor(Color.parseColor("#FFFFFF"))
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // 延迟 800 毫秒执行
        ThreadUtils.getMainHandler().postDelayed(MultiActionRunnable(this), 800L)
    }

    /**
     * 初始化监听器
     */
    override fun initListeners() {
        // 设置 PopupWindow 消失时的监听器
        setOnDismissListener(PopupDismissDispatcher(this))
        holder?.getViewOrNull<View>(R.id.container_view)
            ?.setOnClickListener(DispatchClickListener(this))
        holder?.getViewOrNull<View>(R.id.tv_share_coupon_action)?.setOnClickListener(
            ClickActionListener(
                this
            )
        )
    }
}
