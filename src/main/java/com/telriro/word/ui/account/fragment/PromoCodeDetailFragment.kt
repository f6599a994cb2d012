/*
 * Shows the user's promotion code, its rule text and expiry date, and offers image, copy and
 * refresh actions. loadData sends the stored login token through ApiServices and hands the result
 * to consumers built on the presenter. Results come back as RequestParams through onEdit and
 * onUpdate, which fill the screen through bindPromoData on code "0000". bindPromoData stores
 * promoCode and reloadTip, which onClick later reads. The presenter is attached at construction
 * and detached in onDestroy, and the button listeners are registered in setRetryListener.
 */
package com.telriro.word.ui.account.fragment

import app.dialog3.UiUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.click.listener.ClickGuard
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.tencent.mmkv.MMKV
import app.presenter3.CommentView
import utils.ViewUtils as ViewHelper
import util.ClipboardHelper
import app.click.listener.StatusBarUtils as ScreenHelper
import app.click.listener.StatusBarUtils
import login.LoginNavigator
import app.net.ApiServices
import params.RequestParams
import app.popup.CouponRulePopup
import app.ui.presenter2.ResultConsumer2
import app.ui.presenter2.ResultConsumer3
import app.ui.presenter2.SyllableLoadPresenter
import request.RequestBodyBuilder
import app.dispatch2.DialogActionListener
import app.dispatch2.SchedulerUtils

class PromoCodeDetailFragment : BaseFragment(), CommentView, View.OnClickListener {

    /**
     * The init block reads this lazy property, so the presenter is in fact created together with
     * the fragment.
     */
    val presenter: SyllableLoadPresenter by lazy { SyllableLoadPresenter() }
    /**
     * Stays null or blank until bindPromoData has run with a non-blank code, which is why the
     * image and copy actions check it first.
     */
    var promoCode: String? = null
    /**
     * Used as the message of the refresh confirmation dialog, so it is null before the first
     * successful load.
     */
    var reloadTip: String? = null

    init {
        presenter.attachView(this)
    }

    /**
     * Unlike onUpdate, a failing code here also switches the status view to its error state,
     * because no content has been shown yet. Code "0003" only triggers the login check.
     */
    override fun onEdit(data: RequestParams) {
        when (data.code) {
            "0000" -> bindPromoData(data)
            "0003" -> {
                context?.let {
                    LoginNavigator.checkLogin(it)
                }
            }

            else -> {
                ToastUtils.showShort(data.message)
                statusView?.showError()
            }
        }

    }

    /**
     * The success toast shows that this path handles a refreshed code. On failure it only shows
     * the message and leaves the current content and status view as they are.
     */
    override fun onUpdate(data: RequestParams) {
        when (data.code) {
            "0000" -> {
                bindPromoData(data)
                ToastUtils.showShort("优惠码成功刷新!")
            }

            "0003" -> {
                context?.let {
                    LoginNavigator.checkLogin(it)
                }
            }

            else -> ToastUtils.showShort(data.message)
        }
    }

    private fun bindPromoData(data: RequestParams) {
        // Missing keys default to an empty string, and an empty code sends the layout into the "no
        // code" branch below.
        promoCode = data.get("promotionCode", "")
        reloadTip = data.get("reloadTip", "")
        requireView().findViewById<TextView>(R.id.tv_rule_title).text = data.get("ruleTitle", "")
        requireView().findViewById<TextView>(R.id.tv_rule_content).text = data.get("rule", "")
        // With no code, the title and all three action buttons are hidden and the container
        // background is swapped for the empty-state drawable.
        if (promoCode.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tv_promo_code).text = "暂无优惠码"
            // INVISIBLE keeps the expiry row's space in the layout.
            requireView().findViewById<TextView>(R.id.tv_valid_period).visibility = View.INVISIBLE
            ViewHelper.setVisible(requireView().findViewById<RTextView>(R.id.rtv_title), false)
            ViewHelper.setVisible(requireView().findViewById<RTextView>(R.id.rtv_code_pic), false)
            ViewHelper.setVisible(requireView().findViewById<RTextView>(R.id.rtv_copy_code), false)
            ViewHelper.setVisible(requireView().findViewById<RTextView>(R.id.rtv_refresh_code), false)
            requireView().findViewById<LinearLayout>(R.id.ll_content).setBackgroundResource(R.drawable.ic_promo_code_detail_not)
        } else {
            requireView().findViewById<TextView>(R.id.tv_promo_code).text = promoCode
            requireView().findViewById<TextView>(R.id.tv_valid_period).text =
                data.get("failureTime", "")
            // 标志为 0 时显示对应按钮
            ViewHelper.setVisible(
                requireView().findViewById<RTextView>(R.id.rtv_code_pic),
                data.get("generateImage", 1) == 0
            )
            ViewHelper.setVisible(
                requireView().findViewById<RTextView>(R.id.rtv_copy_code),
                data.get("copyCode", 1) == 0
            )
            ViewHelper.setVisible(
                requireView().findViewById<RTextView>(R.id.rtv_refresh_code),
                data.get("reloadCode", 1) == 0
            )
            requireView().findViewById<RTextView>(R.id.rtv_title).text =
                data.get("promotionDesc", "")
        }
        // The parent container is revealed in both branches, only after its children have been
        // filled.
        ViewHelper.setVisible(requireView().findViewById<LinearLayout>(R.id.ll_parent_content), true)

    }

    override fun onClick(v: View?) {
        // Without a context the fragment is detached, and the requireContext and requireView calls
        // below would throw.
        if (context == null) return
        when (v?.id) {
            R.id.rtv_code_pic -> {
                if (promoCode.isNullOrBlank()) {
                    ToastUtils.showShort("优惠码加载失败!")
                    return
                }
                val context = requireContext()
                // The popup is built from the texts currently on screen, so it reflects the last
                // bindPromoData call.
                val caption =
                    requireView().findViewById<TextView>(R.id.tv_rule_title).text.toString()
                val desc =
                    requireView().findViewById<TextView>(R.id.tv_rule_content).text.toString()
                val expire =
                    requireView().findViewById<TextView>(R.id.tv_valid_period).text.toString()
                // The blank check above returns early, so promoCode is non-null at this point.
                val code = promoCode!!
                val popup =
                    CouponRulePopup(context, caption, desc, expire, code)
                popup.showAtBottom(v)
            }
            R.id.rtv_copy_code ->  {
                if (promoCode.isNullOrBlank()) {
                    ToastUtils.showShort("优惠码加载失败!")
                    return
                }
                ClipboardHelper.copy(promoCode)
                ToastUtils.showShort("优惠码已复制到剪贴板!")
            }
            R.id.rtv_refresh_code -> {
                // 800 毫秒内的重复点击不响应
                val now = System.currentTimeMillis()
                // ClickGuard.lastClickTime is shared, and it is updated even for rejected clicks.
                // For example, taps at 1000 and 1500 ms reject the second one (a 500 ms gap), and
                // a tap at 2400 ms passes because 2400 − 1500 = 900 ≥ 800.
                val enabled = now - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = now
                if (enabled) {
                    context?.let {
                        // Only asks for confirmation using reloadTip. What happens after
                        // confirming is left to DialogActionListener, which receives this
                        // fragment.
                        UiUtils.showAlertDialog(
                            it,
                            reloadTip,
                            "取消",
                            "确定刷新", DialogActionListener(this),
                            false, null, 48
                        )
                    }
                }
            }

        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init, so the presenter no longer refers to a destroyed
        // fragment.
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The action buttons get their listeners here, together with the base class's retry setup.
     */
    override fun setRetryListener() {
        super.setRetryListener()
        requireView().findViewById<RTextView>(R.id.rtv_code_pic).setOnClickListener(this)
        requireView().findViewById<RTextView>(R.id.rtv_copy_code).setOnClickListener(this)
        requireView().findViewById<RTextView>(R.id.rtv_refresh_code).setOnClickListener(this)
    }

    override fun initViews() {
        val statusHeight  = ScreenHelper.getStatusBarHeight()
        // v_bg matches the status bar height, and v_state adds the 44dp toolbar dimension on top
        // of it.
        ViewHelper.setHeight(requireView().findViewById<View>(R.id.v_bg), statusHeight)
        ViewHelper.setHeight(
            requireView().findViewById<View>(R.id.v_state),
            StatusBarUtils.getStatusBarHeight() + MyApplication.getAppContext().resources.getDimensionPixelSize(
                R.dimen.space_dp_44))
        // The status view starts out empty until loadData switches it to loading.
        statusView?.showEmpty()
    }

    override fun loadData() {
        val params = RequestParams(null)
        val token: String =
            MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
        params.put("token", token)
        // Called before rootView is used so that showLoading runs against an attached view.
        presenter.checkViewAttached()
        presenter.rootView?.showLoading("请求中...", LoadStatus.LAYOUT)
        val requestBody = RequestBodyBuilder.build(params)
        // The request runs on the IO scheduler and is observed on the main thread, and the
        // disposable is registered with the presenter.
        val disposable = ApiServices.getService().promotionCode(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumer2(presenter), ResultConsumer3(presenter))
        presenter.addSubscription(disposable)
    }

    override fun getLayoutId(): Int = R.layout.fragment_promo_code_detail
}
