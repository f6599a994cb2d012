/*
 * Abstract activity base that fixes the startup order for subclasses and sends the BaseView
 * callbacks it overrides through toggleLoading. onCreate runs onBeforeCreate, then platform setup,
 * the status bar, the layout (unless isCustomLayout), initIntent and initViews. Only then does it
 * look up the status view and refresh layout by id, so both are still null inside initIntent and
 * initViews. toggleLoading chooses, by LoadStatus, among the status view, the refresh layout and a
 * tagged loading dialog fragment. onDestroy reverses the setup: it cancels requests by startTime,
 * leaves EventBus, dismisses the dialog and cancels any toast.
 */
package com.telriro.commonlib.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import com.classic.common.MultipleStatusView
import androidx.appcompat.app.AppCompatActivity
import com.telriro.commonlib.R
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.dialog.LoadingNormalDialogFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.dialog.listener.Keep
import app.listener.BaseView
import app.listener.ClickHandler
import com.scwang.smart.refresh.layout.constant.RefreshState
import net.zalvilix.RequestDispatcher
import com.blankj.utilcode.util.FragmentUtils
import marker.BindEventBus
import org.greenrobot.eventbus.EventBus

/**
 * Activity基类
 */
abstract class BaseActivity : AppCompatActivity(), BaseView {

    companion object {
        /**
         * Default code for toggleLoading: with LAYOUT it selects showContent, and with REFRESH it
         * counts as success.
         */
        const val DEFAULT_FLAG = 0
    }

    /**
     * Created on the first show and reused after that, so only the call that creates it decides
     * cancelable.
     */
    var loadingDialog: LoadingNormalDialogFragment? = null

    @JvmField
    var statusView: MultipleStatusView? = null

    var refreshLayout: SmartRefreshLayout? = null

    /**
     * Set at the start of onCreate and passed to cancelByTag in onDestroy.
     */
    @JvmField
    var startTime: Long = 0

    val retryListener: View.OnClickListener = ClickHandler(this)

    /**
     * 手动关闭刷新和加载事件
     */
    fun finishRefreshAndLoadMore(refresh: Boolean = true) {
        // refresh is passed as the success flag to both finish calls. The two separate ifs close
        // whichever of refreshing or loading is active; if neither is active, nothing happens.
        refreshLayout?.let {
            if (it.state == RefreshState.Refreshing) {
                it.finishRefresh(refresh)
            }
            if (it.state == RefreshState.Loading) {
                it.finishLoadMore(refresh)
            }
        }
    }

    /**
     * 加载中处理
     */
    fun toggleLoadingDialog(isLoading: Boolean, message: String? = null, cancelable: Boolean = true, isTransparent: Boolean = false) {
        if (isLoading) {
            // While the dialog is visible, only its content changes: a null or empty message keeps
            // the current text, and cancelable is not applied again.
            if (loadingDialog?.dialog?.isShowing == true) {
                loadingDialog?.run {
                    if (!TextUtils.isEmpty(message)) {
                        setMessage(message ?: "")
                    }
                    setTransparent(isTransparent)
                }
            } else {
                //关闭已打开的dialog
                val temp = supportFragmentManager.findFragmentByTag("BaseActivityLoadingDialog")
                // Any fragment already holding the tag is removed first, so show() does not add a
                // second one under the same tag.
                if (temp is LoadingNormalDialogFragment) {
                    FragmentUtils.remove(temp)
                }
                if (loadingDialog == null) {
                    loadingDialog = LoadingNormalDialogFragment(cancelable, isTransparent)
                } else {
                    loadingDialog?.setTransparent(isTransparent)
                }
                loadingDialog?.show(supportFragmentManager, "BaseActivityLoadingDialog")
                // Commits the show transaction at once, so the dialog fragment is attached before
                // setMessage runs.
                supportFragmentManager.executePendingTransactions()
                // In this branch a non-null empty message is still set, unlike the branch above;
                // null leaves the text unchanged.
                if (message != null) {
                    loadingDialog?.setMessage(message)
                }
            }
        } else {
            // Only a showing dialog is dismissed, so repeated hide calls, including the one from
            // onDestroy, do nothing.
            if (loadingDialog?.dialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * 页面状态统一处理
     * [show] 是否显示
     * [message] 提示
     * [loadStatus] 布局状态
     * [code] 错误码
     */
    fun toggleLoading(
        show: Boolean,
        message: String? = null,
        loadStatus: LoadStatus = LoadStatus.OPERATE,
        code: Int? = DEFAULT_FLAG
    ) {
        // Example: show=false, LAYOUT and code 1004 show the no-network view; 0 shows content,
        // 1002 the error view, and any other code or null leaves the view unchanged. REFRESH acts
        // only on hide: code 0 finishes as success, and anything else, null included, finishes as
        // failure. OPERATE ignores code.
        when (loadStatus) {
            LoadStatus.LAYOUT -> {//布局加载
                if (show) {
                    statusView?.showLoading()
                } else {
                    when (code) {
                        0 -> statusView?.showContent()
                        1004 -> statusView?.showNoNetwork()
                        1002 -> statusView?.showError()
                        else -> {}
                    }
                }
            }

            LoadStatus.REFRESH -> {//下拉、加载分页加载
                if (!show) {
                    finishRefreshAndLoadMore(code == 0)
                }
            }

            LoadStatus.OPERATE -> {//操作时加载
                toggleLoadingDialog(show, message)
            }
        }
    }

    override fun showLoadStatus(type: LoadStatus) {
        toggleLoading(false, null, type)
    }

    override fun showLoading(message: String?, type: LoadStatus) {
        toggleLoading(true, message, type)
    }

    override fun showPageStatus(errorMsg: String, code: Int, type: LoadStatus) {
        // The toast is shown for every type, before the status changes.
        ToastUtils.showShort(errorMsg)
        toggleLoading(false, errorMsg, type, code)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set first, so it is already available from onBeforeCreate on.
        startTime = System.currentTimeMillis()
        onBeforeCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Default navigation bar colour; initStatusBar runs next, and subclasses may overwrite
            // the colour there.
            window.navigationBarColor = Color.WHITE
        }
        initStatusBar()
        if (!isCustomLayout()) {
            setContentView(getLayoutId())
        }
        initIntent()
        initViews()
        // A view with this id but of another type is ignored and leaves the field null.
        findViewById<View>(R.id.layoutStatusView)?.takeIf { it is MultipleStatusView }?.apply { statusView = this as MultipleStatusView }
        findViewById<View>(R.id.refreshLayout)?.takeIf { it is SmartRefreshLayout }?.apply { refreshLayout = this as SmartRefreshLayout }
        initListeners()
        setRetryListener()
        initData()
        // Only classes annotated with Keep or BindEventBus use EventBus. The check stops a second registration.
        if (usesEventBus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // startTime is the tag; a null dispatcher instance skips the call.
        RequestDispatcher.getInstance()?.cancelByTag(startTime)
        if (usesEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
        toggleLoadingDialog(false)
        ToastUtils.cancel()
    }

    /**
     * 重试
     */
    open fun setRetryListener() {
        statusView?.setOnRetryClickListener(retryListener)
    }

    abstract fun initViews()

    /** Reads the starting intent's extras; runs after the layout is set, before [initViews]. */
    open fun initIntent() {
    }

    /**
     * Never cleared; entries last as long as the activity.
     */
    private val viewCache = HashMap<Int, View>()

    /** findViewById, remembered once found. */
    fun findCachedViewById(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    /** Lays the window out over the status bar ([fullScreen]) or below it. */
    fun setFullScreen(fullScreen: Boolean) {
        if (fullScreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun setTitleBarVisible(visible: Boolean) {
        supportActionBar?.apply { if (visible) show() else hide() }
    }

    /** Whether this screen opted in to EventBus (either annotation). */
    fun usesEventBus() = javaClass.isAnnotationPresent(Keep::class.java) || javaClass.isAnnotationPresent(BindEventBus::class.java)

    abstract fun getLayoutId(): Int

    /**
     * 数据请求放在此处
     */
    abstract fun initData()

    abstract fun initListeners()

    /**
     * 是否自定义布局 - 自定义布局由子类控制setContentView
     */
    open fun isCustomLayout() = false

    /**
     * Activity 在 onCreate 之前调用的方法
     */
    open fun onBeforeCreate(bundle: Bundle?) {

    }

    /**
     * 设置状态栏
     */
    open fun initStatusBar() {

    }
}
