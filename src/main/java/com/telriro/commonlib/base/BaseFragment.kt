/*
 * Abstract fragment base with lazy loading and the same loading-state routing as BaseActivity.
 * loadData runs at most once per view: lazyLoadIfVisible needs a created view, userVisibleHint
 * true and no earlier load. It is called from onViewCreated after initViews and from
 * setUserVisibleHint(true), and onDestroyView resets the flags so a recreated view loads again.
 * For OPERATE, toggleLoading handles a dialog in the child fragment manager itself. EventBus
 * registration lasts from onCreate to onDestroy, so it outlives view recreation.
 */
package com.telriro.commonlib.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ToastUtils
import com.classic.common.MultipleStatusView
import com.telriro.commonlib.R
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.dialog.LoadingNormalDialogFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.dialog.listener.Keep
import app.listener.BaseView
import app.listener.DispatchClickListener
import com.scwang.smart.refresh.layout.constant.RefreshState
import net.zalvilix.RequestDispatcher
import com.blankj.utilcode.util.FragmentUtils
import marker.BindEventBus
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment(), BaseView {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Set in onViewCreated; onDestroyView does not clear it.
     */
    var rootView: View? = null

    var loadingDialog: LoadingNormalDialogFragment? = null

    /**
     * Nothing in this class assigns it; onDestroyView sets it back to null.
     */
    var viewBinding: ViewBinding? = null

    /** 是否创建完成 */
    var viewCreated = false

    /** 是否已加载数据 */
    var dataLoaded = false

    /** 加载布局 */
    var statusView: MultipleStatusView? = null

    /** 刷新布局 */
    var refreshLayout: SmartRefreshLayout? = null

    var startTime: Long = 0

    /**
     * Cleared in onViewCreated. onResume sets it from shouldLazyLoad() only while it is false, so
     * once true it stays true until the next view is created.
     */
    var pendingResume = false

    val retryListener: View.OnClickListener = DispatchClickListener(this)

    /**
     * 获取布局文件id
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 初始化view
     */
    abstract fun initViews()

    /**
     * 加载数据
     */
    abstract fun loadData()

    /**
     * Filled by findCachedViewById and emptied in onDestroyView, so no entry outlives its view
     * hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 页面状态统一处理
     * [show] 是否显示
     * [message] 提示
     * [loadStatus] 布局状态
     * [code] 错误码
     */
    fun toggleLoading(show: Boolean, message: String? = null, loadStatus: LoadStatus = LoadStatus.OPERATE, code: Int? = DEFAULT_FLAG) {
        // LAYOUT maps codes as in BaseActivity: 0 shows content, 1004 no network, 1002 error, and
        // any other code or null changes nothing. REFRESH finishes without looking at code.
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
                    finishRefreshAndLoadMore()
                }
            }
            LoadStatus.OPERATE -> {//操作时加载
                if (show) {
                    // While the dialog is showing, only its text and transparency are updated,
                    // with an empty message keeping the current text, and the method returns.
                    if (loadingDialog?.dialog?.isShowing == true) {
                        loadingDialog?.run {
                            if (!TextUtils.isEmpty(message)) {
                                setMessage(message ?: "")                            }
                          setTransparent(false)
                        }
                        return
                    }
                    //关闭已打开的dialog
                    childFragmentManager.executePendingTransactions()
                    (childFragmentManager.findFragmentByTag("BaseFragmentLoadingDialog") as? LoadingNormalDialogFragment)?.let { FragmentUtils.remove(it) }
                    // Pending transactions were run first, so a dialog whose show was not yet
                    // committed is also found and removed. The dialog created here is always
                    // cancelable and never transparent.
                    if (loadingDialog == null) {
                        loadingDialog = LoadingNormalDialogFragment(true, false)
                    } else {
                        loadingDialog?.setTransparent(false)
                    }
                    loadingDialog?.show(childFragmentManager, "BaseFragmentLoadingDialog")
                    // A non-null empty message is set here, while the showing branch above ignores
                    // it.
                    if (message != null) {
                        loadingDialog?.setMessage(message)
                    }
                } else {
                    // dismiss is called whenever a dialog exists, showing or not; with no dialog
                    // yet, nothing happens.
                    loadingDialog?.dismiss()
                }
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
        ToastUtils.showShort(errorMsg)
        toggleLoading(false, errorMsg, type, code)
    }

    /**
     * 子类可重写进行自定义视图绑定
     */
    open fun createCustomView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    /**
     * 是否需要懒加载，默认为是
     */
    open fun shouldLazyLoad(): Boolean = true

    /**
     * 手动关闭刷新和加载事件
     */
    fun finishRefreshAndLoadMore() {
        // Refresh is finished with the library's default and load-more with true; each state is
        // checked on its own.
        refreshLayout?.let {
            if (it.state == RefreshState.Refreshing) {
                it.finishRefresh()
            }
            if (it.state == RefreshState.Loading) {
                it.finishLoadMore(true)
            }
        }
    }

    /**
     * 重试
     */
    open fun setRetryListener() {
        statusView?.setOnRetryClickListener(retryListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        // Registered here rather than with the view, so it stays registered through onDestroyView
        // and view recreation.
        if (usesEventBus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A non-null createCustomView result is used in place of inflating getLayoutId, which is
        // otherwise inflated with no parent.
        return createCustomView(inflater, container) ?: inflater.inflate(getLayoutId(), null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // startTime is passed as the tag. Then any refresh or load-more still open on
        // refreshLayout, which onDestroyView leaves in place, is closed.
        RequestDispatcher.getInstance()?.cancelByTag(startTime)
        //关闭请求导致的刷新、加载
        finishRefreshAndLoadMore()
        if (usesEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    override fun onDestroyView() {
        // 确保重新懒加载
        dataLoaded = false
        // With both flags reset, the next onViewCreated plus a visible hint runs loadData again on
        // the new view.
        viewCreated = false
        viewBinding?.let {
            viewBinding = null
        }
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped.
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        if (!pendingResume) {
            pendingResume = shouldLazyLoad()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        pendingResume = false
        viewCreated = true //视图已经加载完成

        // Looked up before initViews here, unlike in BaseActivity, so statusView and refreshLayout
        // are already set inside initViews.
        view.findViewById<View>(R.id.layoutStatusView)?.takeIf { it is MultipleStatusView }?.apply { statusView = this as MultipleStatusView }
        rootView?.findViewById<View>(R.id.refreshLayout)?.takeIf { it is SmartRefreshLayout }?.apply { refreshLayout = this as SmartRefreshLayout }

        initViews()
        // Runs after initViews so loadData sees initialized views; setRetryListener runs after any
        // load this starts.
        lazyLoadIfVisible()
        setRetryListener()
    }

    /**
     * 处理可见性变更，触发懒加载
     */
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only becoming visible matters; hiding does nothing, and data already loaded is not
        // loaded again.
        if (isVisibleToUser) {
            lazyLoadIfVisible()
        }
    }

    /**
     * 懒加载
     */
    fun lazyLoadIfVisible() {
        // Example: a fragment outside a pager keeps the default hint of true, so onViewCreated
        // loads at once. With a hint of false, loading waits for setUserVisibleHint(true).
        // dataLoaded is set only after loadData returns.
        if (userVisibleHint && viewCreated && !dataLoaded) {
            loadData()
            dataLoaded = true
        }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /** A view of this fragment's view, remembered once found until the view is destroyed. */
    fun findCachedViewById(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    /** Whether this screen opted in to EventBus (either annotation). */
    fun usesEventBus() = javaClass.isAnnotationPresent(Keep::class.java) || javaClass.isAnnotationPresent(BindEventBus::class.java)

}
