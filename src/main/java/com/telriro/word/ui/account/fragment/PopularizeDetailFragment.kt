/*
 * Drives an invite page that shows reward rules to users allowed to invite and a no-permission
 * panel to everyone else. loadData posts the login token to getInviteInfo and shows a LAYOUT
 * loading state, and the response returns through presenter.rootView to onAction. Tapping the
 * record row opens InviteTeacherRecordActivity. Tapping the WeChat row fetches share info, and
 * onWrite builds mini-program share parameters and hands them to ShareSDK. onJump and onDelete
 * have empty bodies here. The presenter is attached in init and detached in onDestroy.
 */
package com.telriro.word.ui.account.fragment

import android.text.Html
import android.view.View
import ui.dialogs.ShareCallbackListener
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.account.activity.InviteTeacherRecordActivity
import com.tencent.mmkv.MMKV
import app.presenter3.ArticleDetailView
import utils.ViewUtils
import app.click.listener.StatusBarUtils
import kotlinx.android.synthetic.main.frag_popularize_detail.*
import login.LoginNavigator
import app.grayscale.ActivityUtils
import app.net.ApiServices as RetrofitManager
import params.RequestParams
import app.ui.presenter2.ModelHolder as ArticleDetailPresenter
import request.RequestBodyBuilder
import app.dispatch2.SchedulerUtils
import consumer.ErrorConsumer

class PopularizeDetailFragment : BaseFragment(), ArticleDetailView, View.OnClickListener {
    val presenter: ArticleDetailPresenter by lazy { ArticleDetailPresenter() }


    override fun getLayoutId(): Int {
        return R.layout.frag_popularize_detail
    }

    init {
        presenter.attachView(this)
    }

    override fun initViews() {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight()
        // The header spacer's height is the 44 dp dimension plus the status bar height. For
        // example, 132 px plus a 72 px status bar gives 204 px.
        ViewUtils.setHeight(v_state, MyApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.space_dp_44) + statusBarHeight)
    }

    override fun loadData() {
        val requestParams = RequestParams(null)
        val token = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
        requestParams.put("token", token)
        presenter.checkViewAttached()
        // Loading uses the LAYOUT status. On an error code, onAction calls statusView?.showError().
        presenter.rootView?.showLoading("请求中...", LoadStatus.LAYOUT)
        val requestBody = RequestBodyBuilder.toRequestBody(requestParams)
        val disposable = RetrofitManager.service.getInviteInfo(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ presenter.rootView?.onAction(it) }, {
                it.printStackTrace()
                statusView?.showError()
            })
        presenter.addSubscription(disposable)
    }

    override fun setRetryListener() {
        super.setRetryListener()
        ll_look_record.setOnClickListener(this)
        ll_invite_wechat_friend.setOnClickListener(this)
    }

    override fun onJump(data: RequestParams) {

    }

    override fun onAction(data: RequestParams) {
        val code = data.code
        if (code == "0000") {
            // 数据获取成功
            val inviteIden = RequestBodyBuilder.getInt(data, "inviteIden", 1)
            if (inviteIden == 0) {
                // 有权限
                tv_title.text = RequestBodyBuilder.getString(data, "inviteTitle", "获得奖励金及提现：")
                // The rule text is rendered as HTML, and a missing rule gives empty text.
                tv_rule.text = Html.fromHtml(RequestBodyBuilder.getString(data, "inviteRule", ""))
                ViewUtils.setVisible(fl_to_invite, inviteIden == 0)
                ViewUtils.setVisible(scroll_view, true)
                ViewUtils.setVisible(ll_no_permission, false)
                ViewUtils.setVisible(ll_content, true)
            } else {
                // 无权限
                ViewUtils.setVisible(ll_content, false)
                ViewUtils.setVisible(ll_no_permission, true)
            }
        } else if (code == "0003") {
            // Code "0003" only runs the login check. Other codes toast the server message and
            // switch to the error state.
            context?.let { LoginNavigator.checkLogin(it) }
        } else {
            ToastUtils.showShort(data.message)
            statusView?.showError()
        }
    }

    override fun onWrite(data: RequestParams) {
        val code = data.code
        if (code == "0000") {
            // The share goes to the WeChat platform with mini-program fields: wxPath is taken from
            // "pageUrl" and wxUserName from "appId". The title is used for both the title and the
            // text, and every missing key defaults to an empty string.
            val platform: Platform = ShareSDK.getPlatform(Wechat.NAME)
            val params = Platform.ShareParams()
            val title = RequestBodyBuilder.getString(data, "title", "")
            params.title = title
            params.text = title
            params.url = "https://vocab.example/"
            params.imageUrl = RequestBodyBuilder.getString(data, "imageUrl", "")
            params.wxMiniProgramType = 0
            params.wxPath = RequestBodyBuilder.getString(data, "pageUrl", "")
            params.wxUserName = RequestBodyBuilder.getString(data, "appId", "")
            params.shareType = 11
            // The share outcome is reported to ShareCallbackListener. The toast shows straight
            // after platform.share, without waiting for that result.
            platform.platformActionListener =
                ShareCallbackListener()
            platform.share(params)
            ToastUtils.showShort("正在处理...")
        } else if (code == "0003") {
            context?.let { LoginNavigator.checkLogin(it) }
        } else {
            ToastUtils.showShort(data.message)
        }
    }

    override fun onDelete(data: RequestParams) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_look_record -> {
                // 查看邀请记录
                context?.let { ActivityUtils.start(it, InviteTeacherRecordActivity::class.java) }
            }
            R.id.ll_invite_wechat_friend -> {
                // 邀请微信好友
                val requestParams = RequestParams(null)
                val token = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
                requestParams.put("token", token)
                presenter.checkViewAttached()
                // This uses showLoading without a status argument, unlike loadData, which passes
                // LoadStatus.LAYOUT.
                presenter.rootView?.showLoading("处理中...")
                val requestBody = RequestBodyBuilder.toRequestBody(requestParams)
                val disposable = RetrofitManager.service.getShareInfo(requestBody)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe({
                        // showLoadStatus runs first on every response, whatever its code. Failures
                        // go to ErrorConsumer with the presenter instead.
                        presenter.rootView?.showLoadStatus()
                        presenter.rootView?.onWrite(it)
                    }, ErrorConsumer(presenter))
                presenter.addSubscription(disposable)
            }
        }
    }

    override fun onDestroy() {
        // The presenter is detached after super.onDestroy.
        super.onDestroy()
        presenter.detachView()
    }

}
