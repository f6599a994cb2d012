/*
 * Shows the signed-in user's courses in a RecyclerView, loading them page by page from the
 * course/selectMemberCourse endpoint, and offers an edit mode for selecting and deleting several
 * courses. loadCourses posts a JSON request whose reply reaches messageHandler as what 1 (first
 * page) or 2 (next page). The handler passes the body to handleResponse, which parses it, updates
 * pageCount and totalRows, and creates or refills the adapter. The views found in initViews and
 * the adapter are shared by the handler, the click handling and handleResponse, so initViews must
 * run before any reply is handled. A delete result is handled as what 4, which removes the row
 * whose position is in arg1.
 */
package com.telriro.word.ui.course.fragment

import android.annotation.SuppressLint
import action.DimensionUtils
import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.course.activity.MyCourseActivity
import com.telriro.word.ui.course.adapter.MyCourseListAdapter
import com.telriro.word.ui.course.model.MyCourse
import com.tencent.mmkv.MMKV

import ui.dialogs.DialogClickListener

import java.util.ArrayList

import app.dialog.DoubleChoiceDialog

import courselist.CourseItemClickListener
import courselist.CourseListTypeToken
import courselist.CourseRefreshListener

import app.media.HttpRequests
import app.media.SettingsPrefs
import app.net.Hosts

import app.login.LoginPopupWindow

import utils.MapUtils
import media.NoOpListener
import params.RequestParams

class MyCourseFragment : BaseFragment(), View.OnClickListener {
    /**
     * Stays null until handleResponse handles the first successful non-next-page reply;
     * setEditMode and onClick dereference it with !!, so they need a list to have loaded first.
     */
    @JvmField
    var adapter: MyCourseListAdapter? = null
    lateinit var recyclerView: RecyclerView
    /**
     * Set in initViews; the handler null-checks it, but handleResponse and initViews use !!.
     */
    var refreshLayout2: TwinklingRefreshLayout? = null

    lateinit var selectAllView: TextView
    lateinit var deleteView: TextView
    lateinit var bottomBar: LinearLayout

    lateinit var emptyView: View
    /**
     * Taken from rowsall in each successful reply, decremented once per delete message and shown
     * through updateTabTitle(0, totalRows).
     */
    var totalRows = 0
    /**
     * Taken from pagenoall, with 0 when the reply lacks it.
     */
    var pageCount = 0
    /**
     * Sent as pageno; it starts at 1 and nothing in this class changes it.
     */
    var pageIndex = 1
    /**
     * Replaced by a new builder on every showDeleteDialog call.
     */
    var dialogBuilder: DoubleChoiceDialog.Builder? = null

    //消息通知
    @SuppressLint("HandlerLeak")
    val messageHandler: Handler = object : Handler() {
        // Dispatches on msg.what; for what 1 to 4, msg.obj holds the reply text.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                -1 -> toggleLoading(
                    false,
                    "数据加载失败!",
                    LoadStatus.LAYOUT,
                    1002
                )
                // Both finish calls run because this case does not say whether a refresh or a
                // load-more was pending.
                0 -> {
                    if (null != refreshLayout2) {
                        refreshLayout2!!.finishRefreshing()
                        refreshLayout2!!.finishLoadmore()
                    }
                    ToastUtils.showLong(R.string.about_http_date)
                }
                // 加载第一页
                1 -> {
                    // isNextPage false, so handleResponse replaces the list rather than appending.
                    handleResponse(
                        this@MyCourseFragment,
                        msg.obj.toString(),
                        false
                    )
                    if (null != refreshLayout2) {
                        refreshLayout2!!.finishRefreshing()
                    }
                    // Runs whatever response code handleResponse saw, including its early return
                    // when the fragment is detached.
                    showContent()
                }

                // 加载下一页
                2 -> {
                    // isNextPage true, so rows are appended after the current ones.
                    handleResponse(
                        this@MyCourseFragment,
                        msg.obj.toString(),
                        true
                    )
                    if (null != refreshLayout2) {
                        refreshLayout2!!.finishLoadmore()
                    }
                }
                // Reloads as a first page, then asks the activity to toggle its edit mode.
                3 -> {
                    if (null != refreshLayout2) {
                        refreshLayout2!!.finishRefreshing()
                    }
                    handleResponse(
                        this@MyCourseFragment,
                        msg.obj.toString(),
                        false
                    )
                    (activity as MyCourseActivity?)?.toggleEditMode()
                }
                4 -> {
                    //删除课程返回
                    if (activity == null) return
                    // The delete reply uses the same code field as the list reply.
                    val res = RequestParams(msg.obj.toString())
                    if ("0000" == res.getCode()) {
                        ToastUtils.showLong("删除成功")
                        if (adapter != null) {
                            // arg1 carries the adapter position of the row to remove.
                            adapter!!.removeItem(msg.arg1)
                            val activity = activity as MyCourseActivity?
                            if (adapter!!.dataList!!.size == 0) {
                                activity!!.updateDeleteVisibility(0)
                            }
                            // Keeps the tab count in step, so 12 courses become 11 after one
                            // delete message.
                            totalRows--
                            activity!!.updateTabTitle(0,totalRows)
                        }
                    } else if ("0003" == res.getCode()) {
                        // Opens the login popup with true, whereas handleResponse passes false.
                        LoginPopupWindow(activity!!, true)
                            .show(recyclerView)
                    } else {
                        ToastUtils.showLong(res.getMessage())
                    }
                }
            }
        }
    }


    /**
     * 加载列表数据课程数据
     */
    fun loadCourses(loadMore: Boolean, loadStatus: LoadStatus) {
        // Puts the screen into its loading state before the request is built.
        toggleLoading(true, null, loadStatus, -1)
        try {
            val param = RequestParams(null)
            // The token is read from the "userLoginInfoFile" store under "userToken", with an
            // empty string as default.
            val userInfo = MMKV.mmkvWithID("userLoginInfoFile")
            val token = userInfo.decodeString("userToken", "")
            param.put("token", token)
            param.put("currentTime", System.currentTimeMillis())
            param.put("androidVersion", SettingsPrefs.cachedInt)
            param.putInt("pageno", pageIndex)
            // Twenty rows per page; handleResponse compares the page size against 20 to decide
            // whether more pages may exist.
            param.putInt("pagerows", 20)
            // A first-page load replies with what 1 and passes true; a load-more replies with what
            // 2 and passes false.
            if (!loadMore) {
                HttpRequests.sendJson(
                    param.toJson(),
                    Hosts.API + "course/selectMemberCourse",
                    messageHandler,
                    1,
                    true,
                    startTime
                )
            } else {
                HttpRequests.sendJson(
                    param.toJson(),
                    Hosts.API + "course/selectMemberCourse",
                    messageHandler,
                    2,
                    false,
                    startTime
                )
            }
        } catch (e: Exception) {
            // Only printed; nothing here ends the loading state begun above.
            e.printStackTrace()
        }
    }

    /**
     * Needs adapter to be set; the bottom bar with select-all and delete is visible only in edit
     * mode.
     */
    fun setEditMode(editMode: Boolean) {
        if (editMode) {
            adapter!!.setEditMode(editMode)
            bottomBar.visibility = View.VISIBLE
        } else {
            adapter!!.setEditMode(editMode)
            bottomBar.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back_layout -> this.activity!!.finish()
            // If every row is already selected, all are cleared; otherwise all are selected. With
            // 3 rows of which 2 are selected, all 3 become selected and the label switches to
            // "全部取消".
            R.id.select_all_layout -> {
                val listData = adapter!!.dataList!!
                var isAllSelected = true
                for (i in listData.indices) {
                    if (!listData[i].isSelect) {
                        isAllSelected = false
                        break
                    }
                }
                // An empty list leaves isAllSelected true, so this deselect branch runs.
                if (isAllSelected) {
                    for (i in listData.indices) {
                        listData[i].isSelect = false
                    }
                    adapter!!.notifyDataSetChanged()
                    selectAllView.text = "全部选择"
                } else {
                    for (i in listData.indices) {
                        listData[i].isSelect = true
                    }
                    adapter!!.notifyDataSetChanged()
                    selectAllView.text = "全部取消"
                }
            }

            R.id.delete_layout -> {
                val listData = adapter!!.dataList!!
                // Collects the courseId of each selected row; with none selected, a toast is shown
                // and no dialog opens.
                val deleteIds = ArrayList<Any>()
                for (i in listData.indices) {
                    if (listData[i].isSelect) {
                        deleteIds.add(listData[i].courseId)
                    }
                }
                if (deleteIds.size == 0) {
                    ToastUtils.showLong("请选择要删除的课程")
                    return
                }
                // The second line carries the count, so 3 selected rows give "是否删除3个课程？";
                // confirming hands the ids to DialogClickListener, and cancelling does nothing.
                showDeleteDialog(
                    "未过期课程删除后不能恢复，请谨慎操作!", "是否删除" + deleteIds.size +
                            "个课程？", "删除",
                    "取消", DialogClickListener(this, deleteIds),
                    NoOpListener
                )
            }
        }
    }

    /**
     * 删除提示框
     * @param msg1 提示内容1
     * @param msg2 提示内容2
     * @param positiveValue 确定按钮显示内容
     * @param negativeValue 取消按钮显示内容
     * @param positiveListener 确定监听
     * @param negativeListener 取消监听
     */
    fun showDeleteDialog(
        msg1: String,
        msg2: String,
        positiveValue: String,
        negativeValue: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ) {
        // Needs the fragment to be attached, because activity is dereferenced with !!.
        dialogBuilder = DoubleChoiceDialog.Builder(activity!!)
        dialogBuilder!!.setTitle(msg1)
        dialogBuilder!!.setMessage(msg2)
        dialogBuilder!!.okText = positiveValue
        dialogBuilder!!.positiveListener = positiveListener
        dialogBuilder!!.cancelText = negativeValue
        dialogBuilder!!.negativeListener = negativeListener
        dialogBuilder!!.create().show()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_course
    }

    override fun initViews() {
        // Falls back to requireView when rootView is null.
        val root = this.rootView ?: requireView()
        recyclerView = root.findViewById(R.id.rcv_course)
        refreshLayout2 = root.findViewById(R.id.trl_refresh2)
        refreshLayout2!!.setFloatRefresh(true)
        // Pull-to-refresh is off; load-more is switched on or off later by handleResponse.
        refreshLayout2!!.setEnableRefresh(false)
        selectAllView = root.findViewById(R.id.select_all_layout)
        deleteView = root.findViewById(R.id.delete_layout)
        bottomBar = root.findViewById(R.id.bottom_layout)
        bottomBar.visibility = View.GONE
        emptyView = root.findViewById(R.id.ll_empty)
        // Hidden until handleResponse receives an empty first page.
        emptyView.visibility = View.GONE
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        //选择全部或者全部取消
        selectAllView.setOnClickListener(this)
        //删除
        deleteView.setOnClickListener(this)
        //刷新加载监听
        refreshLayout2!!.setOnRefreshListener(CourseRefreshListener(this))
    }

    /**
     * 显示主容器
     */
    fun showContent() {
        // Ends the loading state with DEFAULT_STATUS_CODE and no message.
        toggleLoading(false, null, LoadStatus.LAYOUT, DEFAULT_STATUS_CODE)
    }

    /**
     * The initial load always asks for a first page.
     */
    override fun loadData() {
        loadCourses(false,LoadStatus.LAYOUT)
    }


    companion object {

       const val DEFAULT_STATUS_CODE = 0
        /**
         * 数据响应结果
         * @param fragment this
         * @param response 响应结果
         */
        fun handleResponse(
            fragment: MyCourseFragment,
            response: String,
            isNextPage: Boolean
        ) {
            // A reply that arrives after the fragment is detached is ignored.
            if (null == fragment.activity) return
            try {
                val res = RequestParams(response)
                if ("0000" == res.getCode()) {
                    fragment.showContent()
                    // A missing pagenoall gives 0; a value that is not an Int throws
                    // ClassCastException, which the catch below handles.
                    fragment.pageCount= (res.get("pagenoall") ?: 0) as Int
                    fragment.totalRows= (res.get("rowsall") ?: 0) as Int
                    (fragment.activity as MyCourseActivity).updateTabTitle(0,fragment.totalRows)
                    // A missing list is treated as empty, which shows the empty view on a first
                    // page.
                    val data: List<*> = res.getList() ?: ArrayList<Any>()
                    //反射特殊泛型list
                    val gson = Gson()
                    val type = CourseListTypeToken(
                        fragment
                    ).type
                    // The raw list is serialised to JSON and parsed again with the type from
                    // CourseListTypeToken to get typed MyCourse items.
                    val list = gson.fromJson<ArrayList<MyCourse>>(gson.toJson(data), type)
                    if (null != list) {
                        if (!isNextPage) {
                            if (list.isEmpty()) {
                                fragment.emptyView.visibility = View.VISIBLE
                            } else {
                                fragment.emptyView.visibility = View.GONE
                            }
                            // The layout manager and divider decoration are set only when the
                            // adapter is created, so later first-page loads do not add the divider
                            // again.
                            if (null == fragment.adapter) {
                                fragment.adapter = MyCourseListAdapter(fragment.activity!!, list)
                                fragment.adapter!!.onItemClickListener = CourseItemClickListener(fragment)
                                fragment.recyclerView.layoutManager = LinearLayoutManager(fragment.activity)
                                val decoration = LinearItemDecoration(
                                    DimensionUtils.dpToPx(10)
                                )
                                decoration.drawDivider = true
                                fragment.recyclerView.addItemDecoration(decoration)
                                fragment.recyclerView.adapter = fragment.adapter
                            } else {
                                // Later first-page loads swap in the new list and redraw all rows.
                                fragment.adapter!!.dataList = list
                                fragment.adapter!!.notifyDataSetChanged()
                            }
                        } else {
                            // A next page that arrives before any adapter exists is dropped.
                            if (null != fragment.adapter) {
                                //没有数据初始化
                                if (null == fragment.adapter!!.dataList) {
                                    fragment.adapter!!.dataList = list
                                    fragment.adapter!!.notifyDataSetChanged()
                                } else if (list.size > 0) {
                                    // The insert starts at the old item count; with 20 rows shown
                                    // and 20 received, rows 20 to 39 are announced.
                                    val positionStart = fragment.adapter!!.itemCount
                                    fragment.adapter!!.dataList!!.addAll(list)
                                    fragment.adapter!!.notifyItemRangeInserted(
                                        positionStart,
                                        list.size
                                    )
                                }
                            }
                        }
                        // A full page of 20 keeps load-more and auto-load-more on; a page of 7
                        // turns both off, ending paging.
                        fragment.refreshLayout2!!.setEnableLoadmore(list.size >= 20)
                        fragment.refreshLayout2!!.setAutoLoadMore(list.size >= 20)
                    }
                    (fragment.activity as MyCourseActivity).updateDeleteVisibility(0)

                }
                else if ("0003" == res.getCode()) {
                    // On code "0003" a login popup is shown over the list and the loading state is
                    // ended.
                    LoginPopupWindow(fragment.activity!!, false)
                        .show(fragment.recyclerView)
                    fragment.showContent()
                } else {
                    ToastUtils.showLong(R.string.about_http_date)
                    // Any other code shows a toast and the status view's error state.
                    fragment.statusView?.showError()
                }

            } catch (e: Exception) {
                // Any failure while parsing or updating views shows the same toast and ends the
                // loading state.
                e.printStackTrace()
                ToastUtils.showLong(R.string.about_http_date)
                fragment.showContent()
            }
        }

    }
}
