/*
 * Lists invited teachers in a RecyclerView, 20 per request, with pull-to-refresh and load-more on
 * the base class's refreshLayout. One page counter decides both which page is requested and
 * whether the result replaces the list or extends it.
 */
package com.telriro.word.ui.account.activity

import app.callbacks.ActionRouter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch3.CallbackDispatcher
import app.net.ApiServices
import com.telriro.commonlib.base.bean.LoadStatus
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.word.R
import com.telriro.word.ui.account.adapter.InviteTeacherRecordAdapter
import login.LoginNavigator
import params.RequestParams
import request.RequestBodyBuilder
import scheduler.applySchedulers
import utils.getValue

/**
 * 邀请记录: the teachers this teacher invited (selectTeacherInvites), paged; a row opens that teacher's income.
 */
class InviteTeacherRecordActivity : BaseWhiteStatusActivity() {
    /**
     * Starts empty; rows arrive through setList or addData in initData.
     */
    val adapter = InviteTeacherRecordAdapter(ArrayList())
    /**
     * Counts from 1; load-more raises it before the request, and a refresh through loadData resets
     * it.
     */
    private var page = 1

    override fun getLayoutId() = R.layout.activity_invite_teacher_record

    override fun initViews() {
        findViewById<RecyclerView>(R.id.rcv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcv).adapter = adapter
    }

    override fun initListeners() {
        refreshLayout?.setOnRefreshListener(CallbackDispatcher(this))
        // After page 1, a load-more asks for page 2 and its rows are appended.
        refreshLayout?.setOnLoadMoreListener { page++; initData() }
        adapter.setOnItemClickListener(ActionRouter(this))
    }

    /** A refresh starts again from the first page. */
    fun loadData(status: LoadStatus) {
        if (status == LoadStatus.REFRESH) page = 1
        initData()
    }

    override fun initData() {
        val params = RequestBodyBuilder.addCommonParams(RequestParams()).put("pageNum", page).put("pageSize", 20)
        ApiServices.service.selectTeacherInvites(RequestBodyBuilder.build(params)).applySchedulers().subscribe({
            // Both indicators are finished on every answer, because the same request serves both
            // refresh and load-more.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            // "0000" fills the list, "0003" sends the user to login, and other codes toast the
            // server's message; a failed request toasts the exception's message.
            when (it.code()) {
                "0000" -> if (page == 1) adapter.setList(it.list()) else adapter.addData(it.list())
                "0003" -> LoginNavigator.checkLogin(this)
                else -> ToastUtils.showShort(it.message())
            }
        }, { ToastUtils.showShort(it.message) })
    }
}
