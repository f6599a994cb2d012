/*
 * Shows a full-screen popup after a level attempt, with a two-column grid of awards and delayed
 * animation or follow-up steps. bindView looks up the views and sizes them from the screen height
 * and the status and navigation bar heights. afterInflate makes the window match its parent
 * without clipping. initData uses `passed` and the "passIden" value to choose the title, colours
 * and step, then fills the grid from "awardList". scheduleStep posts each step's runnable to the
 * main handler, and tapping the mask or close button dismisses the popup through DismissHandler.
 */
package com.telriro.word.ui.exam.popupWind

import android.app.Activity
import action.DimensionUtils
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.click.listener.ImageRequests
import app.dialog.listener.OnIntCallback
import app.dispatch.DispatchRunnable
import app.exam.callbacks.LottieResultCallback
import text.TextViewUtils
import app.popup.DismissHandler
import app.ui.action.MultiActionRunnable
import app.ui.action.UiActionRunnable
import app.ui.list.BasePopupWindow
import utils.MapUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.BarUtils
import app.click.listener.StatusBarUtils
import utils.ViewUtils

import action.ActionRunnable

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.GridItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication

import event.RefreshLevelListEvent

import exam.popup.LottieResultListener

/**
 * 过关弹窗奖励
 */
class PassThroughAwardPopupWind(
    context: Context,
    var passed: Boolean,
    var data: Map<*, *>,
    var callback: OnIntCallback
) : BasePopupWindow(context), View.OnClickListener {

    override fun getLayoutId(): Int
        = R.layout.popupwind_pass_through_award

    /**
     * These view fields are null until bindView fills them, so every use below goes through a
     * null-safe call.
     */
    var titleView: TextView? = null
    var subtitleView: TextView? = null
    var hintView: TextView? = null
    var recyclerView: RecyclerView? = null
    var closeButton: RTextView? = null

    var maskView: View? = null
    var topAnimation: LottieAnimationView? = null
    var successAnimation: LottieAnimationView? = null
    var failAnimation: LottieAnimationView? = null

    /**
     * This block comes after the view fields, so their null initializers have already run and no
     * view assigned during init() is reset afterwards.
     */
    init {
        init()
    }

    /**
     * isTop is ignored, and the popup is always centred on the parent's window with no offset.
     */
    override fun showAtCenter(parent: View?, isTop: Boolean) {
        this.showAtLocation(parent, Gravity.CENTER, 0, 0)
    }

    /**
     * autoLogin runs every time initData runs. previousLevel is forced to 1 when passed, so only a
     * failed attempt with "passIden" 0 reaches the award-list check below.
     */
    override fun initData() {
        MyApplication.getInstance().autoLogin()
        val previousLevel: Int
        if (this.passed) {
            // 成功显示奖励
            this.titleView?.text = MapUtils.getValue(this.data, "awardName", "奖励")
            this.subtitleView?.text = "获得奖励："
            this.hintView?.let { ViewUtils.setVisible(it, false) }
            this.scheduleStep(STEP_ANIMATION)
            previousLevel = 1
        } else {
            closeButton?.text = "完成"
            // "passIden" must be numeric; when it is missing it defaults to 1 and the attempt is
            // shown as a failure.
            previousLevel = (MapUtils.getValue(this.data, "passIden", 1) as Number).toInt()

            if (previousLevel == 0) {
                titleView?.text = "恭喜您，过关啦！"
                titleView?.let { TextViewUtils.setTextColorRes(it, R.color.freeze) }
                this.hintView?.let { ViewUtils.setVisible(it, false) }
                RefreshLevelListEvent(0).post()
            } else {
                titleView?.text = "闯关失败~"
                titleView?.let { TextViewUtils.setTextColorRes(it, R.color.colorTomato) }
                subtitleView?.text = "提示："
                this.hintView?.let { ViewUtils.setVisible(it, true) }
                this.scheduleStep(STEP_FAIL_SHARE)
            }
        }
        // If "awardList" is not a List, the grid is left without an adapter. For example,
        // passed=false, passIden=0 and awardList=[] hides the subtitle and grid, posts only
        // STEP_FAIL_AD after 100 ms and returns before the adapter is built. A non-empty list
        // posts STEP_FAIL_ANIMATION instead.
        val awardList = this.data["awardList"]
        if (awardList is List<*>) {
            if (!this.passed && previousLevel == 0) {
                if (awardList.isEmpty()) {
                    // 空列表时隐藏奖励区域
                    subtitleView?.let { ViewUtils.setVisible(it, false) }
                    recyclerView?.let { ViewUtils.setVisible(it, false) }
                    this.scheduleStep(STEP_FAIL_AD)
                    return
                } else {
                    this.scheduleStep(STEP_FAIL_ANIMATION)
                }
            }
            // The list elements must be maps with string keys for the adapter's convert. The grid
            // has two columns with a 20 dp item decoration, which is added on every call, so
            // initData is expected to run once.
            val adapter: BaseQuickAdapter<*, *> = PassThroughAwardAdapter(awardList as MutableList<Map<String, Any>>)
            recyclerView?.layoutManager = GridLayoutManager(this.context, 2)
            recyclerView?.addItemDecoration(GridItemDecoration(DimensionUtils.dpToPx(20)))
            recyclerView?.adapter = adapter
        }
    }

    /**
     * The mask and the close button share one onClick, and dismissal is handled by DismissHandler.
     */
    override fun initListeners() {
        maskView?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
        this.setOnDismissListener(DismissHandler(this))
    }

    /**
     * Both views get removeAllAnimatorListeners() before the named composition is loaded. Any exception is printed and
     * swallowed, so the popup stays open without the animation.
     */
    fun playLottieAnimations(name: String?) {
        try {
            successAnimation?.removeAllAnimatorListeners()
            failAnimation?.removeAllAnimatorListeners()
            LottieCompositionFactory.fromAsset(context, name).addListener(LottieResultCallback(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null view does nothing. Otherwise the view's own listeners are cleared, the asset is
     * loaded and the result goes to a LottieResultListener bound to that view. Any exception is
     * printed and swallowed.
     */
    fun playLottie(name: String?, view: LottieAnimationView?) {
        if (view == null) {
            return
        }
        try {
            view.removeAllAnimatorListeners()
            LottieCompositionFactory.fromAsset(context, name).addListener(LottieResultListener(view))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps a step id to its runnable and posts it on ThreadUtils.getMainHandler(): after 300 ms for the animation and
     * share steps, 100 ms for STEP_FAIL_AD. Ids outside 0..3 post nothing.
     */
    fun scheduleStep(id: Int) {
        var runnable: Runnable? = null
        when (id) {
            STEP_ANIMATION -> runnable = ActionRunnable(this)
            STEP_FAIL_ANIMATION -> runnable = UiActionRunnable(this)
            STEP_FAIL_SHARE -> runnable = MultiActionRunnable(this)
            STEP_FAIL_AD -> runnable = DispatchRunnable(this)
        }
        if (runnable == null) {
            return
        }

        // Runnables are chosen and delays applied in two separate when blocks, so adding a step
        // needs an entry in both, or its runnable is never posted.
        when (id) {
            STEP_ANIMATION -> ThreadUtils.getMainHandler().postDelayed(runnable, 300)
            STEP_FAIL_ANIMATION -> ThreadUtils.getMainHandler().postDelayed(runnable, 300)
            STEP_FAIL_SHARE -> ThreadUtils.getMainHandler().postDelayed(runnable, 300)
            STEP_FAIL_AD -> ThreadUtils.getMainHandler().postDelayed(runnable, 100)
        }
    }

    /**
     * 适配器
     */
    class PassThroughAwardAdapter(data: MutableList<Map<String, Any>>) : BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_pass_through_award, data) {
        /**
         * The icon is requested only when the context, view and icon are all non-null, with the
         * same mipmap used as both placeholder and error image. A missing "content" shows an empty
         * string.
         */
        override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
            val context = this.context
            val icon = MapUtils.getValue(item, "icon", "")
            val iconView = holder.getViewOrNull<ImageView>(R.id.awardImageView)
            val placeholder = com.telriro.commonlib.R.mipmap.default_load_image
            if (context != null && iconView != null && icon != null) {
                ImageRequests.buildRequest(context, icon, placeholder).error(placeholder).into(iconView)
            }
            holder.setText(R.id.awardTextView, MapUtils.getValue(item, "content", ""))
        }
    }

    /**
     * A null view or any other id leaves the popup open.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.maskView || viewId == R.id.closeButton) {
            dismiss()
        }
    }

    override fun bindView(contentView: View?) {

        // 获取视图
        this.titleView = contentView?.findViewById(R.id.titleTextView)
        this.subtitleView = contentView?.findViewById(R.id.subtitleTextView)
        this.hintView = contentView?.findViewById(R.id.hintTextView)
        this.recyclerView = contentView?.findViewById(R.id.recyclerView)
        this.closeButton = contentView?.findViewById(R.id.closeButton)
        this.maskView = contentView?.findViewById(R.id.maskView)
        this.topAnimation = contentView?.findViewById(R.id.topAnimationView)
        this.successAnimation = contentView?.findViewById(R.id.successAnimationView)
        this.failAnimation = contentView?.findViewById(R.id.failAnimationView)

        // 适配顶部边距
        val tempView = contentView?.findViewById<View>(R.id.statusBarView)
        // The statusBarView spacer is given the status bar height, because the unclipped
        // full-screen window draws under the status bar.
        tempView?.let { ViewUtils.setHeight(it, StatusBarUtils.getStatusBarHeight()) }

        // The loop walks the ContextWrapper chain to the first Activity, which isNavBarVisible
        // needs. If the chain ends without one, activity stays null and the navigation spacer
        // stays as laid out.
        var activity: Activity? = null
        var context = this.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                activity = context
                break
            }
            context = context.baseContext
        }

        // The navigation-bar spacer is shown only when the device has a navigation bar, an
        // Activity was found and the bar is visible.
        if (BarUtils.isSupportNavBar()
            && activity != null
            && BarUtils.isNavBarVisible(activity)
        ) {
            contentView?.findViewById<View>(R.id.statusBarView1)?.let {
                ViewUtils.setHeight(it, BarUtils.getNavBarHeight())
                ViewUtils.setVisible(it, true)
            }
        }

        // 适配顶部图标大小
        val size = ScreenUtils.getScreenHeight() * 2 / 3
        // size is two-thirds and height is half of the screen height, using integer division. On a
        // 1920 px screen, size = 1280 and height = 960.
        val height = ScreenUtils.getScreenHeight() / 2
        contentView?.findViewById<View>(R.id.topAnimationWrapperView)?.let {
            ViewUtils.setHeight(it, size)
        }

        // 适配底部高度
        contentView?.findViewById<View>(R.id.bottomWrapperView)?.let {
            ViewUtils.setHeight(it, height)
        }

        // The top animation is a size × size square, matching its wrapper's height.
        topAnimation?.let { ViewUtils.setSize(it, size, size) }

        // 按钮宽度为屏幕高度的 2 / 3
        this.closeButton?.let { ViewUtils.setWidth(it, size) }
    }

    /**
     * Animation style -1 is set, and the window matches its parent in both dimensions. Clipping is
     * disabled so the window may extend past the screen decor, which the spacers in bindView rely
     * on.
     */
    override fun afterInflate() {
        this.setAnimationStyle(-1)

        // 设置为全屏宽度
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT

        this.isClippingEnabled = false
    }

    companion object {

        const val NONE = 0

        /**
         * Step ids passed to scheduleStep lie in 0..3 and are mapped there to their runnables and
         * delays.
         */
        private const val STEP_ANIMATION = 0
        private const val STEP_FAIL_AD = 1
        private const val STEP_FAIL_ANIMATION = 2
        private const val STEP_FAIL_SHARE = 3
    }
}
