/*
 * Loads the course list and shows it in a RecyclerView with a status view and a pull-to-refresh
 * layout. loadData starts a request with LoadStatus.LAYOUT, and the result and the error both
 * reach the presenter through ResultConsumer instances before ending in showData. showData builds
 * the adapter on the first success and replaces its list after that. The presenter is attached in
 * init and detached in onDestroy, and every subscription is handed to it. Title clicks and
 * refresh/load-more gestures go to listener objects that receive this fragment.
 */
package com.telriro.word.ui.index.fragment

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.bean.ChannelNo
import com.telriro.word.ui.course.adapter.CourseListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.ui.contract.DataViewB
import utils.ViewUtils
import action.getDimensionPixelSize
import action.dpToPx
import app.click.listener.ViewEventDispatcher
import params.RequestParams
import ui.listener.CourseRefreshListener
import ui.listener.CourseTopClickListener
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import app.ui.mvp.DetailPresenter
import app.ui.mvp.ResultConsumer
import app.dispatch2.RequestDataFactory
import app.click.listener.StatusBarUtils
import request.RequestBodyBuilder
import java.util.Objects

class CourseFragment : BaseFragment(), DataViewB {


    var courseAdapter: CourseListAdapter? = null
    /**
     * The presenter is lazy but first used in init, so it is created when the fragment is
     * constructed.
     */
    val presenter: DetailPresenter by lazy { DetailPresenter() }

    init {
        presenter.attachView(this)
    }

    override fun initViews() {
        statusView = requireView().findViewById(R.id.layoutStatusView)
        refreshLayout = requireView().findViewById(R.id.refreshLayout)
        ViewUtils.setPaddingTop( requireView().findViewById(R.id.v_state),StatusBarUtils.getStatusBarHeight())
        requireView().findViewById<TextView>(R.id.tv_title).setOnClickListener (CourseTopClickListener(this) )
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener( CourseRefreshListener(this))
    }

    override fun loadData() {
        loadCourses(LoadStatus.LAYOUT)
    }
    fun loadCourses( loadStatus: LoadStatus) {
        // The request carries platform 0 and the channel number from ChannelNo.
        val params = RequestDataFactory.create(null)
        params.put("platform", 0)
        params.put("channelNo", ChannelNo.channel())
        val presenter = presenter
        presenter.checkViewAttached()
        // Loading is shown with the same loadStatus that is passed on to both result consumers, so
        // the caller chooses the loading style, for example LAYOUT from loadData.
        presenter.rootView?.showLoading("加载中...", loadStatus)
        Objects.requireNonNull(presenter.model)
        val requestBody = RequestBodyBuilder.build(params)
        val disposable = RetrofitManager.service.getCourseList(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumer(presenter, loadStatus, 0), ResultConsumer(presenter, loadStatus, 1))
        presenter.addSubscription(disposable)
    }

    override fun showData(data: RequestParams) {
        // Code "0000" fills the list, "0003" sends the user through the login check, and any other
        // code shows the response message as a toast.
        when(data.code()){
            "0000"->{
                val list = data.list()
                if(list.isEmpty()){
                    statusView?.showEmpty()
                }
                // The RecyclerView is configured only once, together with the adapter. Later
                // results only swap the list, so the layout manager and item decoration are never
                // added twice.
                if (courseAdapter == null) {
                    courseAdapter = CourseListAdapter(list).apply {
                        setOnItemClickListener(ViewEventDispatcher(this@CourseFragment))
                    }
                    requireView().findViewById<RecyclerView>(R.id.rcv).apply {
                        layoutManager= LinearLayoutManager(this@CourseFragment.context)
                        setHasFixedSize(true)
                        // Spacing uses the space_dp_10 dimension, or 10 dp converted to pixels
                        // when the fragment has no context.
                        val itemDecoration = LinearItemDecoration(this@CourseFragment.context?.getDimensionPixelSize(R.dimen.space_dp_10) ?: 10.dpToPx())
                        itemDecoration.showEdge = true
                        addItemDecoration(itemDecoration)
                        adapter=courseAdapter
                    }
                }else{
                    courseAdapter?.setList(list)
                }
                if (list.isNotEmpty()) {
                    statusView?.showContent()
                }
                // The whole list arrives in one response, so load-more is turned off after every
                // successful result.
                refreshLayout?.setNoMoreData(true)
            }
            "0003"->{
                context?.let {
                    LoginNavigator.checkLogin(it)
                }
            }
            else->{
                ToastUtils.showShort(data.message())
                // The error state is shown only if no data has been displayed yet. Once an adapter
                // exists, the old list stays on screen beneath the toast.
                if (courseAdapter == null) {
                    statusView?.showError()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
