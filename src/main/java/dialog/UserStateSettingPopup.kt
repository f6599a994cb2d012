/*
 * Lets the user pick a status from a server list and saves the choice. The popup is the view of a
 * ConfigPresenter attached in init. initData requests the list, and onWordHidden builds or
 * refreshes a three-column grid from a list response. The selected-text button sends setUserState
 * for the chosen item, and onWordShown stores that status locally and posts a SettingEvent.
 * Loading and page-status calls are forwarded to the top activity, and dismissal detaches the
 * popup from the presenter through DismissHandler.
 */
package dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import action.DimensionUtils
import app.callbacks.ActionRouter
import app.dispatch2.RequestDataFactory
import app.dispatch2.SchedulerUtils
import app.listener.BaseView
import login.LoginNavigator
import app.media.UserLoginStore
import app.request.ConfigPresenter
import app.ui.list.BasePopupWindow
import app.ui.presenter2.ResultConsumer3 as UserStateListConsumer
import app.ui.presenter2.ErrorConsumer as UserStateListErrorConsumer
import app.ui.presenter2.UserStateSetConsumer
import app.ui.presenter2.ErrorConsumer as UserStateSetErrorConsumer
import app.word.callback.WordVisibilityCallback
import utils.MapUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.GridItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.ui.index.adapter.UserStateSettingListAdapter
import event.SettingEvent
import app.net.ApiServices as RetrofitManager
import params.RequestParams
import request.RequestBodyBuilder as RequestParamsUtils

class UserStateSettingPopup(context: Context) : BasePopupWindow(context), WordVisibilityCallback {
    /**
     * Created on the first successful list response and reused afterwards.
     */
    @JvmField
    var adapter: UserStateSettingListAdapter? = null
    @JvmField
    var selectedTextView: RTextView? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    /**
     * Created on first access; the init block calls getViewModel, so it exists from construction
     * on.
     */
    @JvmField
    val viewModel: Lazy<ConfigPresenter> = lazy { ConfigPresenter() }

    override fun getLayoutId(): Int {
        return R.layout.popupwind_user_state
    }

    override fun bindView(view: View?) {
        selectedTextView = view?.findViewById(R.id.user_state_setting_selected_text)
        recyclerView = view?.findViewById(R.id.user_state_setting_recycler)
        recyclerView?.apply {
            // With change animations off, a rebound item is redrawn in place instead of
            // cross-fading.
            val itemAnimator = this.itemAnimator
            if (itemAnimator != null) (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    fun getViewModel(): ConfigPresenter {
        return viewModel.value
    }

    override fun onWordHidden(data: RequestParams) {
        // 0000 is handled as success, 0003 sends the user to the login check, and any other code
        // shows the server message.
        when (data.code()) {
            "0000" -> {
                val mDatas = data.list()
                // Only the first success sets up the layout manager, decoration and click router;
                // later responses just replace the list, so the 10dp decoration is never added
                // twice and spacing does not stack.
                if (adapter == null) {
                    adapter = UserStateSettingListAdapter(mDatas)
                    adapter!!.selectedTextView = selectedTextView
                    adapter!!.setOnItemClickListener(ActionRouter(this))
                    recyclerView?.layoutManager = GridLayoutManager(context, 3)
                    recyclerView?.addItemDecoration(
                        GridItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10))
                    )
                    recyclerView?.adapter = adapter
                } else this.adapter!!.setList(mDatas)
            }
            "0003" -> LoginNavigator.checkLogin(context)
            else -> ToastUtils.showShort(data.message())
        }
    }

    override fun initData() {
        val presenter = getViewModel()
        val requestParams = RequestParams(null)
        RequestParamsUtils.addCommonParams(requestParams)
        presenter.checkViewAttached()
        presenter.view?.showLoading("请求中...")
        // Creates the lazily built model before the request goes out
        presenter.model
        val requestBody = RequestParamsUtils.toRequestBody(requestParams)
        val disposable = RetrofitManager.service.getUserStateList(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(UserStateListConsumer(presenter), UserStateListErrorConsumer(presenter))
        // The subscription is registered with the presenter, whose consumers receive the response
        // or the error.
        presenter.addDisposable(disposable)
    }

    override fun initListeners() {
        setOnClick(R.id.user_state_setting_back) { dismiss() }
        setOnClick(R.id.tv_cancel) { dismiss() }
        setOnClick(R.id.user_state_setting_selected_text) {
            adapter?.apply {
                // Nothing is sent unless the adapter exists and has a selection; a
                // selectedPosition of -1 means none.
                val selectedData = if (selectedPosition == -1) null else getItem(selectedPosition)
                selectedData?.apply {
                    val presenter = getViewModel()
                    val requestParams = RequestDataFactory.create(null)
                    // Only statusId is sent, defaulting to an empty string when the item lacks it.
                    requestParams.put("statusId", MapUtils.getValue(this, "statusId", ""))
                    presenter.checkViewAttached()
                    presenter.view?.showLoading("设置中...")
                    // Creates the lazily built model before the request goes out
                    presenter.model
                    val requestBody = RequestParamsUtils.toRequestBody(requestParams)
                    val disposable = RetrofitManager.service.setUserState(requestBody)
                        .compose(SchedulerUtils.ioToMain())
                        .subscribe(UserStateSetConsumer(presenter), UserStateSetErrorConsumer(presenter))
                    presenter.addDisposable(disposable)
                }
            }
        }
        // The confirm text starts disabled; it is the same view handed to the adapter as
        // selectedTextView. This line relies on bindView having run already; otherwise the
        // null-safe call does nothing.
        selectedTextView?.setEnabled(false)
    }

    override fun afterInflate() {
        // Registering here makes dismissal take DismissHandler's type 1 branch, detaching this
        // view from the presenter.
        setOnDismissListener(DismissHandler(this))
    }

    override fun onWordShown(data: RequestParams) {
        if ("0000" == data.code()) {
            ToastUtils.showShort("状态设置成功！")
            adapter?.apply {
                // The stored status comes from the still-selected adapter item rather than the
                // response, and its imagePath is saved under statusImagePath.
                val selectedData = if (selectedPosition == -1) null else getItem(selectedPosition)
                selectedData?.apply {
                    val userData = UserLoginStore
                    userData.put("statusName", MapUtils.getValue(this, "statusName", ""))
                    userData.put("statusImagePath", MapUtils.getValue(this, "imagePath", ""))
                }
            }
            SettingEvent(9).post()
            dismiss()
            // Success returns after dismissing, so the toast below only shows for codes other than
            // 0000 and 0003.
            return
        }
        if ("0003" == data.code()) {
            LoginNavigator.checkLogin(context)
            return
        }
        ToastUtils.showShort(data.message())
    }

    override fun showLoadStatus(type: LoadStatus) {
        // The popup has no loading UI of its own; if the top activity is not a BaseView, the
        // status is dropped.
        val activity = ActivityUtils.getTopActivity()
        if (activity is BaseView) activity.showLoadStatus(type)
    }

    override fun showLoading(message: String?, type: LoadStatus) {
        val activity = ActivityUtils.getTopActivity()
        if (activity is BaseView) activity.showLoading(message, type)
    }

    override fun showPageStatus(errorMsg: String, code: Int, type: LoadStatus) {
        val activity = ActivityUtils.getTopActivity()
        if (activity is BaseView) activity.showPageStatus(errorMsg, code, type)
    }

    init {
        // attachView runs before init(), so the presenter already has this popup as its view when
        // initData sends the first request.
        getViewModel().attachView(this)
        init()
    }
}
