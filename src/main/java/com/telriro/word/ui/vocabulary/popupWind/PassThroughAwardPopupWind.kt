/*
 * Shows a full-screen result popup after a level attempt in one of three modes: claiming an award
 * when bool is true, a failed attempt, or a passed attempt. bindView looks up and sizes the views.
 * initData fills the texts and the award grid from data, then picks a numbered step that
 * postDelayedStep turns into a delayed runnable on the main thread. Each of those runnables is
 * handed the popup itself. playAnimation and playEffect load Lottie assets asynchronously into its
 * views. Both the button and the dismiss area close the popup.
 */
package com.telriro.word.ui.vocabulary.popupWind

import android.app.Activity
import utils.setTextColorRes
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
import exam.popup.LottieResultListener as CompositionPlayListener
import app.exam.callbacks.LottieResultCallback as CompositionLoadedListener
import app.dialog.listener.OnIntCallback
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.GridItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import event.RefreshLevelListEvent
import app.click.listener.ImageRequests
import action.ActionRunnable
import app.ui.list.BasePopupWindow
import app.ui.list.PopupDismissHandler
import app.click.listener.ImageLoader
import app.task.ViewActionRunnable
import com.blankj.utilcode.util.ScreenUtils
import app.click.listener.StatusBarUtils
import app.ui.action.InputFocusRunnable
import app.ui.action.MultiActionRunnable
import utils.MapUtils
import utils.ViewUtils

/**
 * 过关领取奖励弹窗
 */
class PassThroughAwardPopupWind (context: Context, var bool: Boolean, var data: Map<*, *>, var callback: OnIntCallback) :
    BasePopupWindow(context), View.OnClickListener {

    /**
     * These view fields start null and are set in bindView. They are declared above the init
     * block, so their initializers have already run when init() executes, and any view assigned
     * during init() is not reset to null.
     */
    var dismissArea: View? = null
    var tvTitle: TextView? = null
    var titleType: TextView? = null
    var tvTip: TextView? = null
    var animationView: LottieAnimationView? = null
    var cover: LottieAnimationView? = null
    var coverTwo: LottieAnimationView? = null

    var rvAward: RecyclerView? = null
    var tvButton: RTextView? = null

    init {
        init()
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_pass_through_award
    }

    override fun initListeners() {
        dismissArea?.setOnClickListener(this)
        tvButton?.setOnClickListener(this)
        // Dismissal by any path, including the button, the dismiss area or otherwise, goes through
        // PopupDismissHandler.
        setOnDismissListener(PopupDismissHandler(this))
    }

    override fun initData() {
        MyApplication.getInstance().autoLogin()
        // passIden is 1 in claim mode, so the pass-only award branch below never runs for it. In
        // the other modes it is the value from data, where 0 means passed and a missing key means
        // failed.
        val passIden= if(bool){ //是否领取奖励
            val title = MapUtils.getValue(data, "awardName", "奖励") as String
            tvTitle?.text =title

            titleType?.text = "获得奖励："
            tvTip?.let { ViewUtils.setVisible(it, false) }

            // Step 0 schedules MultiActionRunnable after 300 ms.
            postDelayedStep(0)
            1
        }else{
            val passIden = MapUtils.getValue(data, "passIden", 1) as Int  //是否过关了
            tvButton?.text = "完成"
            when (passIden != 0) {
                //是否过关

                true -> {
                    //未过关
                    tvTitle?.text = "闯关失败~"
                    tvTitle?.let { it.setTextColorRes(R.color.colorPrimaryPink) }
                    titleType?.text = "提示："
                    tvTip?.let { ViewUtils.setVisible(it, true) }
                    // Step 3 schedules ActionRunnable after 300 ms.
                    postDelayedStep(3)
                }
                // A pass posts RefreshLevelListEvent(0) right away; its delayed step is chosen
                // later from the award list.
                false -> {
                    //已过关
                    tvTitle?.text = "恭喜您，过关啦！"
                    tvTitle?.let { it.setTextColorRes(R.color.colorFF784D) }
                    tvTip?.let { ViewUtils.setVisible(it, false) }
                    //刷新关卡列表
                    RefreshLevelListEvent(0).post()
                }
            }
            passIden
        }

        //是否有数据
        val isAward= data["awardList"] is List<*>
        // awardList is used only if it is a List. Otherwise no grid is set up, and for a pass no
        // delayed step is scheduled.
        when (isAward) {
            true -> {
                // The elements are assumed to be Map<String, Any>; the cast itself is unchecked.
                val dataList = data["awardList"] as MutableList<Map<String, Any>>
                //过关但没有奖励时直接结束
                if (!bool && passIden == 0) {
                    // A pass with an empty list hides the award title and grid, schedules step 1
                    // after 100 ms, and returns before any adapter is built.
                    if (dataList.isEmpty()) {
                        titleType?.let { ViewUtils.setVisible(it, false) }
                        rvAward?.let { ViewUtils.setVisible(it, false) }
                        postDelayedStep(1)
                        return
                    }
                    postDelayedStep(2)
                }
                // Claim mode, a failed attempt and a pass with awards all reach this point and get
                // a two-column grid with 20 dp spacing.
                val rcvAwardAdapter = PassThroughAwardAdapter(dataList)
                rvAward?.layoutManager = GridLayoutManager(context, 2)
                rvAward?.addItemDecoration(GridItemDecoration(DimensionUtils.dpToPx(20)))
                rvAward?.adapter = rcvAwardAdapter
            }
            else -> {}
        }
    }

    override fun bindView(view: View?) {
        tvTitle = view?.findViewById(R.id.tvTitle)
        titleType = view?.findViewById(R.id.titleType)
        tvTip = view?.findViewById(R.id.tvTip)
        rvAward = view?.findViewById(R.id.rvAward)
        tvButton = view?.findViewById(R.id.tvButton)
        dismissArea = view?.findViewById(R.id.dismissArea)
        animationView = view?.findViewById(R.id.animationView)
        cover= view?.findViewById(R.id.cover)
        coverTwo = view?.findViewById(R.id.cover_two)


        val topbar = view?.findViewById<View>(R.id.topbar)
        // The topbar placeholder takes the status bar height because the popup fills the whole
        // screen with clipping off.
        topbar?.let { ViewUtils.setHeight(it, StatusBarUtils.getStatusBarHeight()) }

        // 显示导航栏时，占位bar撑开导航栏高度
        val ctx = context
        var activity: Activity? = null
        var tempContext: Context? = ctx
        // The popup's context may be a wrapper, so the chain of base contexts is walked until an
        // Activity is found. If none is found, activity stays null and the navigation bar
        // placeholder is left untouched.
        while (tempContext is ContextWrapper) {
            if (tempContext is Activity) {
                activity = tempContext
                break
            }
            tempContext = tempContext.baseContext
        }
        if (BarUtils.isSupportNavBar() && activity != null && BarUtils.isNavBarVisible(activity)) {
            val navigationBar = view?.findViewById<View>(R.id.navigationBar)
            navigationBar?.let { ViewUtils.setHeight(it, StatusBarUtils.getNavigationBarHeight()) }
            navigationBar?.let { ViewUtils.setVisible(it, true) }
        }

        // Integer math multiplies before dividing. For example, a 1080 px width gives maxSize 720
        // and badgeSize 540.
        val maxSize = ScreenUtils.getScreenWidth() * 2 / 3
        val badgeSize = ScreenUtils.getScreenWidth() / 2


        view?.findViewById<View>(R.id.viewCover)?.let { ViewUtils.setHeight(it, maxSize) }
        view?.findViewById<View>(R.id.viewAwardContent)?.let { ViewUtils.setHeight(it, badgeSize) }
        animationView?.let { ViewUtils.setSize(it, maxSize, maxSize) }
        tvButton?.let { ViewUtils.setWidth(it, maxSize) }
    }

    override fun afterInflate() {
        // Full-screen size with clipping disabled lets the window extend over the system bar
        // areas. An animation style of -1 selects the platform's default popup animation.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isClippingEnabled = false
        animationStyle = -1
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.tvButton, R.id.dismissArea -> {
                dismiss()
            }
        }
    }

    /**
     * 播放动画Lottie
     */
    fun playAnimation(name: String, view: LottieAnimationView?) {
        // A null view is skipped. Otherwise, old listeners are cleared before the async load so
        // repeated calls don't stack them, and load errors are only printed.
        if(view== null){
            return
        }
        try {
            view.removeAllAnimatorListeners()
            com.airbnb.lottie.LottieCompositionFactory.fromAsset(context, name).addListener(
                CompositionPlayListener(view)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 按步骤延时执行动画
     */
    fun postDelayedStep(step: Int){
        // Steps 0, 2 and 3 wait 300 ms, and step 1 waits 100 ms; any other step posts nothing.
        // Each runnable is given this popup.
        val time = 300L
        when(step){
            0->{
                //领取奖励
                val runnable = MultiActionRunnable(this)
                ThreadUtils.getMainHandler().postDelayed(runnable, time)
            }
            3->{
                //未过关
                val runnable = ActionRunnable(this)
                ThreadUtils.getMainHandler().postDelayed(runnable, time)
            }
            1->{
                //过关且没有奖励
                val runnable = InputFocusRunnable(this)
                ThreadUtils.getMainHandler().postDelayed(runnable, time/3)
            }
            2->{
                //过关且有奖励
                val runnable = ViewActionRunnable(this)
                ThreadUtils.getMainHandler().postDelayed(runnable, time)
            }
        }
    }

    /**
     * 播放特效
     */
    fun playEffect(name: String){
        // Both cover views lose their listeners, but the loaded composition goes to
        // CompositionLoadedListener with the popup rather than to a single view.
        try {
            cover?.removeAllAnimatorListeners()
            coverTwo?.removeAllAnimatorListeners()
            com.airbnb.lottie.LottieCompositionFactory.fromAsset(context, name).addListener(
                CompositionLoadedListener(this)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示在屏幕中央
     */
    override fun showAtCenter(view: View?, flag: Boolean) {
        // The flag is ignored; the popup is always centered with no offset.
        showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * 领取奖励适配器
     */
    class PassThroughAwardAdapter(data: MutableList<Map<String, Any>>) : BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_pass_through_award, data) {

        /**
         * Unlike in the level list, the icon is used as given, without the Hosts.MEDIA prefix. The
         * default image shows while loading and on failure.
         */
        override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
            val context = context
            val icon = MapUtils.getValue(item, "icon", "") as String
            val ivCover = holder.getViewOrNull<ImageView>(R.id.ivAward)
            val drawableResId = com.telriro.commonlib.R.mipmap.default_load_image
            if (context != null && ivCover != null) {
                ImageRequests.buildRequest(context, icon, drawableResId).error(drawableResId).into(ivCover)
            }
            holder.setText(R.id.tvAwardName, MapUtils.getValue(item, "content", "") as String)

        }
    }

    companion object {
        const val defaultFlag: Int = 0
    }
}
