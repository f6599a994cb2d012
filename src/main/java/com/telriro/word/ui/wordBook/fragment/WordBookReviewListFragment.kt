/*
 * Shows the review units of one word book, chosen by bookId and a review mode, as a single unpaged
 * list. onCreate reads both values from the fragment arguments. loadData sends them to
 * getWordBookReviewList and stores the subscription with the presenter. onSyncDone turns the
 * result into an empty, content or error state and fills the RecyclerView. The presenter is
 * attached when the fragment is constructed and detached in onDestroy. Taps on a row's review
 * button go to ClickDispatcher with this fragment.
 */
package com.telriro.word.ui.wordBook.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.callback.SyncListener
import app.click.listener.ViewEventDispatcher
import app.dispatch2.RequestDataFactory
import app.dispatch2.SchedulerUtils
import app.exam.callbacks.ClickDispatcher
import app.listener.ClickHandler
import app.net.ApiServices as RetrofitManager
import app.ui.presenter.ModelPresenterF
import app.ui.presenter.ResultConsumerE
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import kotlin.Lazy
import action.DimensionUtils
import login.LoginNavigator
import request.RequestBodyBuilder
import params.RequestParams

class WordBookReviewListFragment : BaseFragment(),
    SyncListener {
    var bookId: String? = null
    /**
     * Sent as reviewModel, and it stays 1 unless the arguments supply another value.
     */
    var labelType = 1

    private val presenterLazy: Lazy<ModelPresenterF> = lazy {
        ModelPresenterF()
    }
    private val presenter: ModelPresenterF
        get() = presenterLazy.value
    var adapter: WordBookReviewListAdapter? = null

    init {
        // This runs at construction, before onCreate, so the presenter has its view from the
        // start. The matching detachView is in onDestroy.
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int
        {
            return R.layout.fragment_wordbook_review_list
        }

    override fun initViews() {
        val recyclerView = findCachedView(R.id.rcv) as RecyclerView?
        if(recyclerView != null){
            val itemAnimator = recyclerView.getItemAnimator()
            // Turning off change animations stops a row from cross-fading when its item is updated
            // in place.
            if (itemAnimator != null)
                (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
    }

    override fun loadData() {
        loadData(LoadStatus.LAYOUT)
    }

    fun loadData(loadStatus: LoadStatus) {
        val request = RequestDataFactory.create(null)
        request.put("bookId", bookId)
        request.put("reviewModel", labelType)

        // *开始加载数据
        presenter.checkViewAttached()
        // Loading is shown through the presenter's root view before the request starts. The safe
        // call means nothing is shown when no view is attached.
        presenter.mRootView?.showLoading("请求中...", loadStatus)
        presenter.modelLazy.value
        val requestBody = RequestBodyBuilder.toRequestBody(request)
        // The first ResultConsumerE, built with 0, receives the response, and the second, built
        // with 1, receives the error. The presenter keeps the disposable.
        val disposable = RetrofitManager.service.getWordBookReviewList(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumerE(presenter, loadStatus, 0), ResultConsumerE(presenter, loadStatus, 1))
        presenter.addSubscription(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = getArguments()
        if (bundle != null) {
            // Without arguments, bookId stays null and labelType stays 1. A bundle without bookId
            // sets it to an empty string.
            bookId = bundle.getString("bookId", "")
            labelType = bundle.getInt("labelType", 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onSyncDone(data: RequestParams) {
        val code = data.code
        if (code == "0000") {
            val list = data.dataList
            if (list.size == 0) {
                statusView?.showEmpty()
            } else {
                statusView?.showContent()
            }

            // The RecyclerView setup, click wiring and decoration run once, on the first
            // successful result. Later results, such as after pull-to-refresh, only replace the
            // rows with setList.
            if (adapter == null) {
                adapter = WordBookReviewListAdapter(list as MutableList<Map<String,Any>>)

                adapter?.addChildClickViewIds(R.id.tv_review)
                adapter?.setOnItemChildClickListener(ClickDispatcher(this))
                (findCachedView(R.id.rcv) as RecyclerView)
                    .layoutManager = LinearLayoutManager(getContext())
                (findCachedView(R.id.rcv) as RecyclerView).setHasFixedSize(true)
                val decoration = LinearItemDecoration(
                    DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)
                )
                decoration.showLast = true
                (findCachedView(R.id.rcv) as RecyclerView).addItemDecoration(decoration)
                (findCachedView(R.id.rcv) as RecyclerView).adapter = adapter
            } else {
                adapter?.setList(list)
            }
        } else if (code == "0003") {
            // There is no page to roll back here. The fragment only calls checkLogin with its
            // context, and skips the call when it is detached.
            context?.let {
                LoginNavigator.checkLogin(
                    it
                )
            }
        } else {
            ToastUtils.showShort(data.message)
            statusView?.showError()
        }
    }

    override fun setRetryListener() {
        super.setRetryListener()

        // Pull-to-refresh and retry clicks are both handed to dispatchers built with this
        // fragment.
        refreshLayout?.setOnRefreshListener(ViewEventDispatcher(this))

        statusView?.setOnRetryClickListener(ClickHandler(this))
    }

    // Looks a view up by id and keeps it until the view is destroyed.
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Returns null when there is no view or the id is not found. Misses are not stored, so
            // a later call retries the lookup.
            val root = getView() ?: return null
            view = root.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        @JvmField
        val defaultState = 0
    }
}
