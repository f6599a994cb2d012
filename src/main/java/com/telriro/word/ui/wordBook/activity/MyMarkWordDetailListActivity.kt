/*
 * Shows a paged list of marked words for one book and lets the user select and delete them.
 * initViews reads labelType, bookId and bookName from the intent, and initData and the refresh
 * layout then call loadData, which sends requests through the presenter attached in init. Replies
 * come back through the ShelfListener callbacks: onShelfRemoved fills or extends the list, and
 * onShelfAdded handles the deletion result. pageIndex is shared between paging and reply handling.
 * Edit mode is switched through SelectionBarController, with pull-to-refresh disabled while it is
 * on.
 */
package com.telriro.word.ui.wordBook.activity

import android.graphics.Color
import utils.setTextColorRes
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import action.DimensionUtils
import app.callback.ShelfListener
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseBlackStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.RLinearLayout
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.wordBook.adapter.MarkWordListAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.dialog3.DialogHelper
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.dispatch3.CallbackDispatcher
import login.LoginNavigator
import params.RequestParams
import app.ui.presenter.ModelPresenterC
import app.dispatch2.RequestDataFactory
import com.blankj.utilcode.util.ScreenUtils
import app.media.SelectionBarController
import app.click.listener.ImageLoader
import request.RequestBodyBuilder
import utils.ViewUtils

class MyMarkWordDetailListActivity : BaseBlackStatusActivity(), View.OnClickListener, ShelfListener {
    /**
     * Sent with every list and delete request; when it is 2 the bottom bar is restyled, and any
     * other value hides the remove button, so edit mode cannot be entered.
     */
    var labelType = 2

    /**
     * One-based page counter: reset to 1 on refresh and after a successful delete, raised on
     * load-more, and lowered again when a later page fails; onShelfRemoved uses it to choose
     * between replacing and appending.
     */
    private var pageIndex = 1
    /**
     * Assigned in initViews, or "" if the extra is missing; loadData reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bookId: String
    var bookName: String? = null

    private val serviceLazy = lazy {
        ModelPresenterC()
    }
    private val service: ModelPresenterC by serviceLazy

    /**
     * Stays null until the first successful page-one reply; onBackPressed treats null as not
     * selecting.
     */
    var adapter: MarkWordListAdapter? = null
    var selectionHelper: SelectionBarController<MarkWordListAdapter>? = null
    /**
     * Built in initListeners and dereferenced with !! when the first page arrives, so
     * initListeners must run before any list reply.
     */
    private var cancelButton: TextView? = null

    /**
     * Runs during construction, before any lifecycle callback, so the presenter has this view
     * before the first request; serviceLazy is declared above, so the delegate already exists
     * here.
     */
    init {
        service.attachView(this)
    }

    override fun getLayoutId(): Int
        = 2131492933

    override fun initViews() {
        labelType = intent?.getIntExtra("labelType", 2) ?: 2
        bookId = intent?.getStringExtra("bookId") ?: ""
        bookName = intent?.getStringExtra("bookName") ?: ""
    }

    /**
     * While selecting, back leaves edit mode instead of closing, and restores the pull-to-refresh
     * that rtv_remove turned off.
     */
    override fun onBackPressed() {
        if (adapter == null || !adapter!!.selectMode) {
            super.onBackPressed()
        } else {
            selectionHelper?.changeEditMode(false)
            refreshLayout?.setEnableRefresh(true)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_delete -> {
                val test = "确定移除选中的重点词？"
                // The request is sent only from the confirm callback, with the ids selected at
                // that moment; its reply arrives in onShelfAdded.
                DialogHelper.showDoubleToast(
                    supportFragmentManager, "delDialogTips",
                    test, "取消", "确定", true
                ) {
                    val param = RequestDataFactory.create(null)
                    param.put("labelType", labelType)
                    param.setIds(selectionHelper?.selectedIds())
                    service.loadData(param)
                }
            }

            R.id.rtv_proficiency -> {
                val tips = getString(2131755419)
                DialogHelper.showSingleToast(supportFragmentManager, "tips", tips, "取消", true)
            }

            R.id.rtv_remove -> {
                // Refresh is switched off while selecting, so a pull cannot reload the list under
                // the selection.
                selectionHelper?.changeEditMode(true)
                refreshLayout?.setEnableRefresh(false)
            }
        }
    }

    override fun setRetryListener() {
        super.setRetryListener()
        findViewById<RTextView>(R.id.rtv_remove).setOnClickListener(this)
        findViewById<RTextView>(R.id.rtv_proficiency).setOnClickListener(this)
        findViewById<RTextView>(R.id.tv_delete).setOnClickListener(this)

        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                loadData(LoadStatus.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request, so onShelfRemoved sees a page above 1 and appends; on
                // failure it steps back. Load-more still passes REFRESH as the load status.
                pageIndex++
                loadData(LoadStatus.REFRESH)
            }
        })
    }

    override fun initListeners() {
        cancelButton = TextView(this).apply {
            ViewUtils.applyTitleButtonStyle(this)
            text = "取消"
            textSize = 14f
            this.setTextColorRes(2131099994)
        }
        // Invisible rather than gone, so it keeps its space in the title bar.
        cancelButton!!.visibility = View.INVISIBLE
        findViewById<TitleBackView>(R.id.title_view).addRightView(
            cancelButton!!,
        )

        findViewById<TitleBackView>(R.id.title_view).setTitle(
            if (bookName.isNullOrEmpty()) "标记的词" else bookName
        )
        // With change animations off, updated rows are rebound in place without a crossfade; the
        // cast assumes the default animator, which is a SimpleItemAnimator.
        findViewById<RecyclerView>(R.id.rcv)?.itemAnimator?.apply {
            (this as SimpleItemAnimator).supportsChangeAnimations = false
        }

        if (labelType == 2) {
            findViewById<LinearLayout>(R.id.ll_bottom_button).setBackgroundColor(
                MyApplication.getAppContext().resources.getColor(2131099692)
            )
            findViewById<TextView>(R.id.tv_all).let {
                it.setTextColorRes(2131099994)
            }

            findViewById<RTextView>(R.id.tv_delete).apply {
                setBackgroundColorNormal(Color.parseColor("#80666666"))
                setTextColorNormal(Color.parseColor("#FFFFFF"))
            }
        } else {
            ViewUtils.setVisible(findViewById<RTextView>(R.id.rtv_remove), false)
        }
    }

    override fun initData() {
        loadData(LoadStatus.LAYOUT)
    }

    /**
     * Page size is fixed at 20, matching the threshold onShelfRemoved uses to detect the last
     * page.
     */
    private fun loadData(loadStatus: LoadStatus) {
        val param = RequestParams(null)
        RequestBodyBuilder.addCommonParams(param)
        param.put("labelType", labelType)
        param.put("bookId", bookId)
        param.setPage(pageIndex)
        param.setPageSize(20)
        service.loadDataWithStatus(param, loadStatus)
    }

    /**
     * Reply to the delete request: on "0000" it reloads from page 1 and leaves edit mode; "0003"
     * goes to the login check; any other code shows the server message.
     */
    override fun onShelfAdded(data: RequestParams) {
        val code = data.code()
        when (code) {
            "0000" -> {
                ToastUtils.showShort("重点词移除成功!")
                pageIndex = 1
                loadData(LoadStatus.REFRESH)
                selectionHelper?.changeEditMode(false)
                refreshLayout?.setEnableRefresh(true)
            }

            "0003" -> {
                LoginNavigator.checkLogin(this)
            }

            else -> {
                ToastUtils.showShort(data.message())
            }
        }
    }

    override fun onShelfRemoved(data: RequestParams) {
        val code = data.code()
        if (code == "0000") {
            val list = data.dataList()
            // Page one replaces the content and sets the empty or content state; later pages only
            // append.
            if (pageIndex == 1) {
                if (list.isEmpty()) {
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }
                // Adapter, selection controller and RecyclerView setup happen once, on the first
                // page-one reply; later refreshes just swap the list.
                if (adapter == null) {
                    adapter = MarkWordListAdapter(list, 1)
                    selectionHelper = SelectionBarController(
                        findViewById<RLinearLayout>(R.id.ll_word_bottom_button),
                        findViewById<LinearLayout>(R.id.ll_bottom_button),
                        cancelButton!!,
                        findViewById<TitleBackView>(R.id.title_view).rightView ?: cancelButton!!,
                        adapter!!
                    ).apply {
                        // Leaving through the controller resets refresh, the adapter's select mode
                        // and edit mode together.
                        exitCallback = {
                            this@MyMarkWordDetailListActivity.refreshLayout?.setEnableRefresh(true)
                            this@MyMarkWordDetailListActivity.adapter!!.changeSelectMode(false)
                            selectionHelper!!.changeEditMode(false)
                        }
                    }
                    // Screen width minus space_dp_20; for example, a 1080 px screen with that
                    // dimen at 60 px gives 1020 px.
                    adapter?.itemWidth =
                        ScreenUtils.getScreenWidth() - MyApplication.getAppContext().resources.getDimensionPixelSize(
                            R.dimen.space_dp_20
                        )
                    adapter?.setOnItemClickListener(
                        CallbackDispatcher(this))
                    findViewById<RecyclerView>(R.id.rcv).apply {
                        layoutManager = LinearLayoutManager(MyApplication.getAppContext())
                        setHasFixedSize(true)
                        addItemDecoration(
                            LinearItemDecoration(
                                DimensionUtils.getDimensionPixelSize(
                                    R.dimen.space_dp_10
                                )
                            ).apply {
                                showFirst = true
                                showLast = true
                            }
                        )
                    }.adapter = adapter
                } else {
                    adapter!!.setList(list)
                }
            } else {
                adapter?.addData(list)
            }
            refreshLayout?.apply {
                // A short page marks the end: for 37 items, page 1 returns 20 and loading
                // continues, then page 2 returns 17 and no more data is set.
                if (list.size < 20) {
                    setNoMoreData(true)
                } else {
                    setEnableLoadMore(list.size >= 20)
                    setEnableScrollContentWhenLoaded(list.size >= 20)
                }
            }
        } else if (code == "0003") {
            LoginNavigator.checkLogin(this)
        } else {
            ToastUtils.showShort(data.message())
            // A failed later page steps the counter back and keeps the list on screen; only a
            // failed first page shows the error state.
            if (pageIndex > 1) {
                pageIndex--
            } else {
                statusView?.showError()
            }
        }
    }

    companion object
}
