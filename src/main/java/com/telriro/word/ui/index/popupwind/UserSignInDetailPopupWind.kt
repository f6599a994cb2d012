/*
 * Shows the user's sign-in calendar in a popup and lets them sign in for today. After setup,
 * initData requests the sign-in detail with the token stored in MMKV. setSignDataResult fills the
 * summary texts and a four-column grid from that result. Tapping the sign-in button either posts a
 * sign-in request or just closes the popup, depending on todaySign. onWordPlayed reacts to the
 * sign-in outcome by refreshing the detail and posting the new streak. The loading callbacks all
 * route into toggleLoading, which keeps one reused dialog fragment.
 */
package com.telriro.word.ui.index.popupwind

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.GridItemDecoration
import com.telriro.commonlib.view.dialog.LoadingNormalDialogFragment
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.tencent.mmkv.MMKV

import app.word.callback.WordPlayCallback
import consumer.SignInConsumer
import consumer.SignInDetailConsumer
import app.ui.presenter2.ErrorConsumer as SignInDetailErrorConsumer
import app.ui.presenter2.ErrorConsumer as SignInErrorConsumer
import action.DimensionUtils
import event.ContinuousSignCountEvent
import listener.SignInItemClickListener
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import com.blankj.utilcode.util.DeviceUtils
import params.RequestParams
import app.popup.DismissHandler
import app.request.FavoritePresenter
import request.RequestBodyBuilder
import app.dispatch2.SchedulerUtils
import utils.MapUtils
import app.ui.list.BasePopupWindow

/**
 * 用户签到详情
 */
class UserSignInDetailPopupWind(context: Context, private var continuSignCount: Int) :
    BasePopupWindow(context), WordPlayCallback {

    companion object {
        const val DEFAULT_SIGN_STATE = 0
    }

    /**
     * Created on the first show request in toggleLoading and reused afterwards, so only one
     * loading dialog exists per popup.
     */
    private var loadingDialog: LoadingNormalDialogFragment? = null

    /**
     * The presenter is built on first access through presenter; afterInflate attaches this popup
     * as its view before any request uses it.
     */
    private val presenterLazy = lazy { FavoritePresenter() }
    val presenter get() = presenterLazy.value

    private var recyclerView: RecyclerView? = null

    /**
     * 1 means today is not signed yet, so the main button sends a sign-in; 0 means already signed.
     * The server value replaces it on each detail result.
     */
    private var todaySign = 1
    private var adapter: SignInDetailListAdapter? = null

    /**
     * Tablets get a separate layout file; both layouts must contain every view id this class looks
     * up.
     */
    override fun getLayoutId(): Int =
        if (DeviceUtils.isTablet()) R.layout.popupwind_sign_in_detail_table else R.layout.popupwind_sign_in_detail

    override fun bindView(view: View?) {
        recyclerView = view?.findViewById(R.id.rv_sign_in_list)
    }

    /**
     * This block sits below all property initializers, so those fields are already set when init()
     * runs; a field declared after it would be re-initialized afterwards.
     */
    init {
        init()
    }

    override fun afterInflate() {
        // Turning clipping off lets the popup extend past the screen edges.
        isClippingEnabled = false
        // Both request methods call checkViewAttached, which depends on this attachment having
        // happened.
        presenter.attachView(this)
        setOnDismissListener(DismissHandler(this))

    }

    override fun initData() {
        requestSignInDetail()
    }

    private fun requestSignInDetail() {
        // If no token is stored, it defaults to empty and the request is still sent. A "0003"
        // reply then leads to the login check in setSignDataResult.
        val token: String = MMKV.mmkvWithID("userLoginInfoFile")
            .decodeString("userToken", "")
        val params = RequestParams(null).apply {
            put("token", token)
        }
        presenter.checkViewAttached()
        presenter.view?.showLoading("请求中...")
        // initializes the lazily created model
        presenter.model
        val requestBody = RequestBodyBuilder.build(params)
        // ioToMain runs the network call off the main thread and delivers results on it, so the
        // consumers may touch views. The disposable is handed to the presenter to track.
        val disposable = RetrofitManager.service.getSignInDetail(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(SignInDetailConsumer(presenter), SignInDetailErrorConsumer(presenter))
        presenter.addSubscription(disposable)
    }

    override fun initListeners() {
        setOnClick(R.id.iv_sign_in_detail_close) {
            dismiss()
        }

        setOnClick(R.id.ll_sign_in) {
            dismiss()
        }
        setOnClick(R.id.tv_sign_in) {
            // When today is already signed, the button reads "我知道了" and only dismisses.
            if (todaySign == 1) {
                requestSignIn()
            } else {
                dismiss()
            }
        }

        setOnClick(R.id.iv_sign_in_util_success) {
            // consumes the click without any action
        }

    }

    private fun requestSignIn() {
        // cached device id, read from the stored "KEY_UDID" value or generated
        val terminalIden = DeviceUtils.getUniqueDeviceId()
        // These params are built like those in requestSignInDetail, plus the device fields.
        val params = RequestParams(null).apply {
            put("terminalType", 0)
            put("terminalIden", terminalIden)
            val token: String = MMKV.mmkvWithID("userLoginInfoFile")
                .decodeString("userToken", "")
            put("token", token)
        }
        presenter.checkViewAttached()
        presenter.view?.showLoading("签到中...")
        // initializes the lazily created model
        presenter.model
        val requestBody = RequestBodyBuilder.build(params)
        val disposable = RetrofitManager.service.userSignIn(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(SignInConsumer(presenter), SignInErrorConsumer(presenter))
        presenter.addSubscription(disposable)

    }

    /**
     * Any load-status callback, whatever its type, hides the loading dialog.
     */
    override fun showLoadStatus(type: LoadStatus) {
        toggleLoading(false, null)
    }

    override fun showLoading(message: String?, type: LoadStatus) {
        toggleLoading(true, message)
    }

    override fun onWordPlayed(data: RequestParams) {
        val code = data.code
        // A sign-in only counts as successful on "0000". With continuSignCount 3, the event
        // carries 4. The local field is not incremented here; the refreshed detail overwrites it
        // from the server.
        if (code == "0000") {
            ToastUtils.showShort("签到成功!")
            requestSignInDetail()
            ContinuousSignCountEvent(continuSignCount + 1, 0).post()
            MyApplication.getInstance().autoLogin()

        } else if (code == "0003") {
            LoginNavigator.checkLogin(context)
        } else {
            ToastUtils.showShort(data.message)
        }
    }

    override fun setSignDataResult(data: RequestParams) {
        val code = data.code
        if (code == "0000") {
            // If todaySign is missing, it falls back to 1 (not signed). A missing continuSignCount
            // keeps the previous value.
            todaySign = data.outPojoWithDef("todaySign", 1)
            continuSignCount = data.outPojoWithDef("continuSignCount", continuSignCount)
            val totalDays = data.outPojoWithDef("totalDays", 0)
            val dataList = data.getList<MutableMap<String, Any>>("dates")
            setText(
                R.id.tv_continue_sign_tips,
                if (todaySign == 0) "今日已签到，明天再来~" else "签到得学币"
            )
            setText(R.id.tv_total_sign_in_day, "${totalDays}天")
            setText(R.id.tv_continu_sign_in_day, "${continuSignCount}天")
            setText(R.id.tv_sign_in, if (todaySign == 0) "我知道了" else "签到")

            // The layout manager, decoration and adapter are set up only for the first result.
            // Later refreshes just replace the list, so the item decoration is never added twice.
            if (adapter == null) {
                adapter =
                    SignInDetailListAdapter(dataList).apply {
                        setOnItemClickListener(SignInItemClickListener.INSTANCE)
                    }
                recyclerView?.run {
                    val gridLayoutManager =
                        GridLayoutManager(this@UserSignInDetailPopupWind.context, 4)
                    // Only the last cell spans two columns. With 7 days, positions 0–3 fill the
                    // first row and positions 4 and 5 take one column each. Position 6 then takes
                    // two, completing the second row of four.
                    gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if (gridLayoutManager.itemCount - 1 == position) {
                                2
                            } else {
                                1
                            }
                        }

                    }
                    layoutManager = gridLayoutManager
                }
                recyclerView?.run {
                    addItemDecoration(
                        GridItemDecoration(
                            DimensionUtils.getDimensionPixelSize(
                                R.dimen.space_dp_10
                            )
                        )
                    )
                }

                recyclerView?.adapter = adapter
            } else {
                adapter?.setList(dataList)
            }
        } else if (code == "0003") {
            LoginNavigator.checkLogin(context)
        } else {
            ToastUtils.showShort(data.message)
        }
    }

    /**
     * Error pages also just hide the loading dialog; the error message is not shown here.
     */
    override fun showPageStatus(errorMsg: String, errorCode: Int, type: LoadStatus) {
        toggleLoading(false, null)

    }

    fun toggleLoading(show: Boolean, message: String?) {
        if (show) {
            // If the dialog is already showing, this returns early, so repeated calls never stack
            // fragments. In that case the message is not updated either.
            if (loadingDialog?.dialog?.isShowing == true) {
                return
            }
            if (loadingDialog == null) {
                loadingDialog = LoadingNormalDialogFragment(false)
            }
            // The popup's context must be an AppCompatActivity for this cast to work.
            loadingDialog?.show(
                (context as AppCompatActivity).supportFragmentManager,
                "LoginPopupWind"
            )
            // A null or empty message keeps whatever text the dialog already has.
            if (!message.isNullOrEmpty()) {

                loadingDialog?.setMessage(message)
            }
        } else {
            // Hiding only happens while the dialog is showing, so a hide call without a prior show
            // does nothing.
            if (loadingDialog?.dialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }

        }
    }

    class SignInDetailListAdapter(data: MutableList<MutableMap<String, Any>>) :
        BaseQuickAdapter<MutableMap<String, Any>, BaseViewHolder>(R.layout.item_user_sign_in_detail, data) {
        /**
         * Each item renders one day. day and goldCoinCount fall back to 0 and signIden falls back
         * to 1. A signIden of 0 selects the background and shows the success icon. A signIden of 1
         * deselects it and hides the icon. Any other value leaves the background unselected but
         * still shows the icon.
         */
        override fun convert(holder: BaseViewHolder, item: MutableMap<String, Any>) {
            val day = MapUtils.getValue(item, "day", 0)
            holder.setText(R.id.tv_date, "第${day}天")
            val coins = MapUtils.getValue(item, "goldCoinCount", 0)
            holder.setText(R.id.tv_gold_coin_count, "+${coins}")
            val signInDrawable = MapUtils.getValue(item, "signIden", 1)
            holder.getViewOrNull<LinearLayout>(R.id.ll_sign_in)?.run {
                isSelected = signInDrawable == 0
            }
            holder.setGone(R.id.iv_success, signInDrawable == 1)
        }

    }

}
