/*
 * Shows the wrong words of one word book as a paged, pull-to-refresh list and lets the user select
 * words and mark them as mastered. The current page lives in pageIndex, which loadWords sends with
 * every list request; onShelfRemoved reads each returned page, building the adapter and the
 * selection bar controller on the first successful page and then replacing or appending rows.
 * Selection mode is entered through rtv_remove and left through back, the controller's exit
 * callback or a successful submit, and pull-to-refresh is off while it lasts. A WordSettingEvent
 * of type 1 removes the matching word from the list without a reload.
 */
package com.telriro.word.ui.wordBook.activity

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import marker.BindEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.callback.ShelfListener
import app.dialog3.DialogHelper
import event.WordSettingEvent
import ext.putCommonParams
import utils.setTextColorRes
import app.dispatch3.IntentBuilder
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import login.LoginNavigator
import app.ui.presenter.ModelPresenterC
import params.RequestParams
import action.DimensionUtils
import app.callbacks.ActionRouter
import com.blankj.utilcode.util.ScreenUtils
import utils.MapUtils
import utils.ViewUtils
import app.media.PreferenceStore
import app.media.SelectionBarController

import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseBlackStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.wordBook.adapter.MarkWordListAdapter

import kotlinx.android.synthetic.main.activity_my_wrong_word_book_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class MyWrongWordBookDetailActivity : BaseBlackStatusActivity(), View.OnClickListener, ShelfListener {

    /**
     * Set in initIntent to the "bookId" extra, or an empty string when the extra is missing; being
     * lateinit, it must be set before loadWords reads it.
     */
    private lateinit var bookId: String
    /**
     * Falls back to an empty string, which initViews treats like null and shows the default title
     * instead.
     */
    var bookName: String? = null
    /**
     * Kept so the selection bar controller, created later in onShelfRemoved, receives the same
     * title button; it is force-unwrapped there, so initViews must have run first.
     */
    private var cancelButton: TextView? = null
    var adapter: MarkWordListAdapter? = null
    var selectionController: SelectionBarController<MarkWordListAdapter>? = null
    /**
     * One-based page number: reset to 1 on refresh and after a successful submit, raised on
     * load-more, and stepped back when a later page fails.
     */
    private var pageIndex = 1
    /**
     * The JvmName keeps the generated property getter from clashing with the explicit getPresenter
     * method below.
     */
    @get:JvmName("lazyPresenter")
    private val presenter by lazy { ModelPresenterC() }

    /**
     * Attaching in the initializer binds the presenter before any lifecycle callback, so it is
     * ready when initData sends the first request; onDestroy detaches it.
     */
    init {
        getPresenter().attachView(this)
    }

    fun getPresenter(): ModelPresenterC {
        return presenter
    }

    override fun initIntent() {
        bookId = intent?.getStringExtra("bookId") ?: ""
        bookName = intent?.getStringExtra("bookName") ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_wrong_word_book_detail
    }

    override fun initViews() {
        // The button starts INVISIBLE rather than GONE, so it keeps its space in the title bar
        // while hidden.
        val mCancelButton = TextView(this).also {
            ViewUtils.applyTitleButtonStyle(it)
            it.text = "取消"
            it.textSize = 14f
            it.setTextColorRes(2131099994)
        }
        cancelButton = mCancelButton
        mCancelButton.visibility = View.INVISIBLE
        title_view.addRightView(mCancelButton)
        title_view.setTitle(if (bookName.isNullOrEmpty()) {
            "错词"
        } else {
            bookName
        })

        // Turning off change animations makes rebound rows update in place without a cross-fade;
        // the cast assumes the RecyclerView's animator is a SimpleItemAnimator.
        val itemAnimator = rcv?.itemAnimator
        if (itemAnimator != null) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        rtv_remove.text = "标记为已掌握"
        tv_delete.isEnabled = false
    }

    override fun initListeners() {
        rtv_remove.setOnClickListener(this)
        rtv_proficiency.setOnClickListener(this)
        tv_delete.setOnClickListener(this)

        // Both refresh and load-more go through loadWords; only pageIndex differs, and
        // onShelfRemoved uses pageIndex == 1 to decide between replacing and appending rows.
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                loadWords(LoadStatus.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request; if that page fails, onShelfRemoved lowers it again so
                // the next load-more asks for the same page.
                pageIndex++
                loadWords(LoadStatus.REFRESH)
            }

        })
    }

    override fun initData() {
        loadWords(LoadStatus.LAYOUT)
    }

    /**
     * Builds a page request for labelType 1 and this bookId, with the current pageIndex and a page
     * size of LIMIT.
     */
    private fun loadWords(type: LoadStatus) {
        getPresenter().loadDataWithStatus(
            RequestParams(null).apply {
                putCommonParams()
                put("labelType", 1)
                put("bookId", bookId)
                setPage(pageIndex)
                setLimit(LIMIT)
            }, type
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_delete -> {
                // The explanatory dialog appears only while this flag is set: the call with null
                // is used as the check and the call with false clears it before the dialog opens,
                // so later taps submit directly.
                if (PreferenceStore.firstWrongBook(null)) {
                    PreferenceStore.firstWrongBook(false)
                    DialogHelper.showDoubleToast(
                        supportFragmentManager,
                        "delDialogTips",
                        "错词重新标记为已掌握后，将恢复为满熟练值且从错词列表中移除。",
                        "取消",
                        "继续",
                        true
                    ) {
                        // On the first tap the submit runs only from the dialog's confirm
                        // callback.
                        submitSelectedWords()
                    }
                } else {
                    submitSelectedWords()
                }
            }

            R.id.rtv_remove -> {
                // Pull-to-refresh is disabled while selecting so that a refresh cannot replace the
                // rows being picked.
                selectionController?.changeEditMode(true)
                refreshLayout?.setEnableRefresh(false)
            }

            R.id.rtv_proficiency -> {
                DialogHelper.showSingleToast(
                    supportFragmentManager,
                    "proficiencyDescTips",
                    getString(R.string.proficiency_desc),
                    "取消",
                    true
                )
            }
        }
    }

    /**
     * Sends the ids the controller reports as selected, with labelType 1 and no page fields;
     * nothing here checks for an empty or null selection.
     */
    private fun submitSelectedWords() {
        getPresenter().loadData(
            RequestParams(null).apply {
                putCommonParams()
                put("labelType", 1)
                setIds(selectionController?.selectedIds())
            }
        )
    }

    /**
     * Back first leaves selection mode and re-enables refresh; only outside selection mode does it
     * close the screen.
     */
    override fun onBackPressed() {
        if (adapter?.selectMode == true) {
            selectionController?.changeEditMode(false)
            refreshLayout?.setEnableRefresh(true)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * On code "0000" the list is reloaded from page 1 and selection mode ends; "0003" hands off to
     * the login check; any other code only shows the server message and leaves selection mode as
     * it was.
     */
    override fun onShelfAdded(data: RequestParams) {
        when (data.getCode()) {
            "0000" -> {
                ToastUtils.showShort("成功标记为已掌握!")
                pageIndex = 1
                loadWords(LoadStatus.REFRESH)
                selectionController?.changeEditMode(false)
                refreshLayout?.setEnableRefresh(true)
            }

            "0003" -> {
                LoginNavigator.checkLogin(this)
            }

            else -> {
                ToastUtils.showShort(data.getMessage())
            }
        }
    }

    /**
     * Reads the response as a page of words: page 1 replaces the list, creating the adapter on the
     * first success, and later pages are appended.
     */
    override fun onShelfRemoved(data: RequestParams) {
        when (data.getCode()) {
            "0000" -> {
                val dataList = data.getDataList()
                // The empty or content state is decided only for page 1; an empty later page
                // simply appends nothing.
                if (pageIndex == 1) {
                    if (dataList.isEmpty()) {
                        statusView?.showEmpty()
                    } else {
                        statusView?.showContent()
                    }
                    // The adapter, controller, layout manager and item decoration are created
                    // once, so later first pages only call setList and the decoration is never
                    // added twice.
                    if (adapter == null) {
                        adapter = MarkWordListAdapter(dataList, 1)
                        selectionController = SelectionBarController(
                            ll_word_bottom_button,
                            ll_bottom_button,
                            cancelButton!!,
                            title_view.rightView ?: cancelButton!!,
                            adapter!!
                        )
                        // The exit callback re-enables refresh and turns selection off in both the
                        // adapter and the controller.
                        selectionController!!.exitCallback = {
                            refreshLayout?.setEnableRefresh(true)
                            adapter!!.changeSelectMode(false)
                            selectionController!!.changeEditMode(false)
                        }
                        // Row width is the screen width minus the space_dp_20 dimension.
                        adapter?.itemWidth = ScreenUtils.getScreenWidth() - MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.space_dp_20)
                        adapter?.setOnItemClickListener(ActionRouter(this))
                        rcv.let {
                            it.layoutManager = LinearLayoutManager(MyApplication.getAppContext())
                            it.setHasFixedSize(true)
                            it.addItemDecoration(
                                LinearItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)).also { d ->
                                    d.showLast = true
                                    d.showFirst = true
                                }
                            )
                            it.adapter = adapter
                        }
                    } else {
                        adapter!!.setList(dataList)
                    }
                } else {
                    adapter?.addData(dataList)
                }
                // A page shorter than LIMIT ends paging: with 20 per page, a page of 13 words
                // marks no more data, while a full page of 20 keeps load-more enabled.
                if (dataList.size < LIMIT) {
                    refreshLayout?.setNoMoreData(true)
                } else {
                    refreshLayout?.setEnableLoadMore(true)
                    refreshLayout?.setEnableScrollContentWhenLoaded(true)
                }
            }

            "0003" -> {
                LoginNavigator.checkLogin(this)
            }

            else -> {
                ToastUtils.showShort(data.getMessage())
                // A failed later page undoes the increment made by onLoadMore; a failed first page
                // shows the error state instead.
                if (pageIndex > 1) {
                    pageIndex--
                } else {
                    statusView?.showError()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: WordSettingEvent?) {
        event?.let {
            if (it.type == 1) {
                val wordId = it.wordId
                adapter?.let { adapter ->
                    // the last item with a matching word id is removed
                    var index = -1
                    adapter.data.let {
                        it.forEachIndexed { i, value ->
                            if (MapUtils.getValue(value, "wordId", "") == wordId) {
                                index = i
                            }
                        }
                    }
                    if (index != -1) {
                        adapter.removeAt(index)
                    }
                }
                // This check runs even when no row matched, so an already empty list is shown as
                // empty again.
                val data = adapter?.data
                val result = data != null && data.isEmpty()
                if (result) {
                    statusView?.showEmpty()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
    }

    companion object {
        private const val LIMIT = 20

        /**
         * Does nothing for a null context; bookId goes through IntentBuilder and bookName as a
         * second extra, the two keys initIntent reads.
         */
        fun launch(context: Context?, bookId: String, bookName: String) {
            context ?: return
            val intent = IntentBuilder.build(context, MyWrongWordBookDetailActivity::class.java, "bookId", bookId)
            intent.putExtra("bookName", bookName)
            context.startActivity(intent)
        }
    }

}
