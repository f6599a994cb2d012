/*
 * Shows a list of speaking scene types fetched from the server inside a scroll-only refresh
 * layout. initViews sets up the views, the adapter and its click dispatcher, and loadScenes sends
 * the request when the base class asks for a lazy load or when a RefreshEvent arrives. Only one
 * request is live at a time: each new call disposes the previous one, and onDestroyView disposes
 * the last.
 */
package com.telriro.word.ui.index.fragment

import action.DimensionUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exam.callbacks.ClickDispatcher
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.base.bean.ChannelNo
import com.telriro.word.ui.speak.adapter.SceneTypeAdapterKt
import consumer.DispatchConsumer
import app.ui.presenter2.ResultConsumer
import utils.ViewUtils
import app.dialog.listener.Keep
import app.net.ApiServices as RetrofitManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.RequestParams
import event.RefreshEvent
import request.RequestBodyBuilder
import app.rx.SchedulerTransformer
import app.click.listener.StatusBarUtils
import io.reactivex.disposables.Disposable

@Keep
class SpeakFragment() : BaseFragment() {
    /**
     * Created once in initViews; item clicks go to a ClickDispatcher that wraps this fragment.
     */
    var sceneAdapter: SceneTypeAdapterKt? = null
    /**
     * Holds the request in flight so it can be disposed before a new one starts and when the view
     * is destroyed.
     */
    private var sceneRequest: Disposable? = null


    override fun getLayoutId(): Int {
        return R.layout.fragemt_speak_layout
    }

    override fun initViews() {
        statusView = view?.findViewById(R.id.layoutStatusView)
        refreshLayout = view?.findViewById(R.id.refreshLayout)
        // Refresh and load-more are both off, and pure scroll mode leaves only the overscroll
        // bounce, so data reloads come only from loadScenes.
        refreshLayout!!.setEnableRefresh(false)
        refreshLayout!!.setEnableLoadMore(false)
        refreshLayout!!.setEnablePureScrollMode(true)
        // The top spacer matches the status bar height so content begins below it.
        view!!.findViewById<View>(R.id.v_state)
            .also {
                ViewUtils.setHeight(it,StatusBarUtils.getStatusBarHeight())
            }
        view!!.findViewById<RecyclerView>(R.id.rcv)
            .also {
                MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.space_dp_10).also { dimens ->
                    it.setPadding(dimens, dimens, dimens, dimens)
                }
                // With 10dp padding and clipping turned off, items scroll through the padding
                // instead of being cut off at its edge.
                it.setClipToPadding(false)
                it.setHasFixedSize(true)
                it.setLayoutManager( LinearLayoutManager(context))
                // Gaps are drawn between items and at the sides, but not before the first or after
                // the last item.
                it.addItemDecoration(
                    LinearItemDecoration(
                        DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)
                    ).also {
                        it.showLast = false
                        it.showFirst = false
                        it.showEdge = true
                    }
                )
                sceneAdapter = SceneTypeAdapterKt().also {
                    it.setOnItemClickListener(ClickDispatcher(this))
                }
                it.setAdapter(sceneAdapter)
            }

    }

    /**
     * Left empty because loading starts from shouldLazyLoad instead.
     */
    override fun loadData() {

    }

    /**
     * Sends the scene request each time the base class calls this, then reports true.
     */
    override fun shouldLazyLoad(): Boolean {
        loadScenes()
        return true
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: RefreshEvent?) {
        event.takeIf { it != null }?.apply {
            loadScenes()
        }
    }
    /**
     * Request parameters are the current time, the common parameters and the channel number; the
     * loading state is shown before sending.
     */
    fun loadScenes() {
        val queryOptions = RequestParams(null)
        queryOptions.put("currentTime", System.currentTimeMillis())
        RequestBodyBuilder.addCommonParams(queryOptions)
        queryOptions.put("channelNo", ChannelNo.channel())
        statusView?.showLoading()
        // Disposing first means an earlier, slower response can never arrive after a newer one.
        sceneRequest?.dispose()
        sceneRequest = RetrofitManager.service.getSceneTypeList(
            RequestBodyBuilder.build(queryOptions)
        )
            .compose(SchedulerTransformer())
            .subscribe(ResultConsumer(
                this
            ), DispatchConsumer(
                this
            ))
    }

    /**
     * Disposes and clears the request before super so no result arrives for a destroyed view.
     */
    override fun onDestroyView() {
        sceneRequest?.dispose()
        sceneRequest = null
        super.onDestroyView()
    }

}
