/*
 * Adapts many RxJava callbacks to one Consumer class. Each constructor binds an owner (a
 * presenter, popup, dialog, fragment or activity) to a fixed integer type, and accept switches on
 * that type to cast the owner and the emitted value back and forward them. Most presenter branches
 * check the presenter's view for null, report a load status, then hand over either the
 * RequestParams result or a Throwable turned into a message by ErrorMapper. The popup, dialog and
 * fragment branches read the response code on RequestParams and choose between showing data,
 * running a login check through LoginNavigator, or toasting the server message. The constructor's
 * type and the owner's class must agree with the matching branch, or the cast in accept fails at
 * runtime.
 */
package app.ui.presenter2

import app.media.LoginHelper
import c7.HomePresenter
import action.DimensionUtils
import app.media.UserLoginStore
import androidx.recyclerview.widget.LinearLayoutManager
import app.presenter3.ArticleDetailView
import app.presenter3.ArticleListView
import app.presenter3.CommentView
import app.request.CommentPresenter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.bean.ExperienceAndSellInfo
import com.telriro.word.ui.exam.adapter.ExamModuleChooseAdapter
import com.telriro.word.ui.index.fragment.SpeakFragment
import com.telriro.word.ui.setting.activity.PhoneBindingActivity
import com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity
import com.telriro.word.view.customView.CustomExperienceAndSellView
import dialog.ClearWordBookPopup as RequestDialog
import app.view2.DownloadView
import app.login.presenter.AuthPresenter as DownloadPresenter
import app.exception.ErrorMapper
import event.BookChangeEvent
import app.exam.view.ArticleListener
import app.exam.view.ItemActionListener
import app.exam.view.ItemFavoriteListener
import app.exam.view.ItemStateListener
import app.exam.view.ItemToggleListener
import app.exam.view.ItemVisibilityListener
import examlistener.ModuleItemClickListener
import exam.popup.ExamModuleChoosePopup
import app.exam.presenter.PaperInfoPresenter as ArticlePresenter
import app.exam.presenter.PaperListPresenter as ItemActionPresenter
import app.exam.presenter.CategoryPresenter as ItemFavoritePresenter
import app.exam.presenter.ArchivePresenter as ItemStatePresenter
import app.exam.presenter.FavoritePresenter as ItemTogglePresenter
import app.exam.presenter.ReportPresenter as ItemVisibilityPresenter
import io.reactivex.functions.Consumer
import app.download.listener.StateListener
import mvp.HistoryPresenter
import app.popup.CouponRulePopup as SaveImagePopup
import app.callback3.ItemCallback
import app.exercise.submit.StatsPresenter as ItemCallbackPresenter
import logcontract.LogView
import app.login.LoginPopupWindow
import logpresenter.LogPresenter
import login.LoginNavigator
import params.RequestParams
import app.callback.PurchaseListener
import app.callback.ReviewListener
import purchasepresenter.PurchasePresenter
import app.ui.presenter.QueryPresenter as ReviewPresenter
import request.RequestBodyBuilder
import app.network.callback.ResponseHandler
import app.network.callback.ResultHandler
import app.presenter.StudyReportPresenter as ResponsePresenter
import app.presenter.AnalysisPresenter as ResultPresenter
import app.callback2.FinishListener
import app.callback2.ScoreListener
import app.presenter2.SubmitPresenter as FinishPresenter
import app.presenter2.QuestionPresenter as ScorePresenter
import utils.MapUtils
import app.word.callback.WordActionCallback
import app.word.callback.WordAddRemoveCallback
import app.word.callback.WordSelectCallback
import app.word.callback.WordSwipeCallback
import app.word.callback.WordVisibilityCallback
import wordpresenter.WordActionPresenter
import app.request.DetailPresenter as WordAddRemovePresenter
import app.request.FollowPresenter as WordSelectPresenter
import app.request.DetailPresenter2 as WordSwipePresenter
import app.request.ConfigPresenter as WordVisibilityPresenter
import java.util.Collections
import app.ui.presenter2.CoursePresenter as ArticleListPresenter
import app.ui.presenter2.ModelHolder as ArticleDetailPresenter
import presenter.GrammarTotalPresenter

/**
 * Instances do not change after construction: type and owner are set once by a constructor and
 * only read in accept, so one instance dispatches every emission it receives to the same branch.
 */
class ResultConsumer : Consumer<Any> {
    /**
     * Branch selector for accept. The constructors shown use every value from 0 through 33, and 29
     * is served by the else branch.
     */
    @JvmField
    val type: Int

    @JvmField
    val owner: Any

    /**
     * Declared to throw because RxJava's Consumer.accept may throw any Exception. A wrong cast of
     * owner or result here surfaces as a ClassCastException in the subscribing stream.
     */
    @Throws(Exception::class)
    override fun accept(result: Any) {
        // Branches come in three shapes. Success branches cast result to RequestParams and error
        // branches cast it to Throwable. Owner-driven branches (24, 27 and the else branch) ignore
        // result and act on the owner's own state.
        when (type) {
            0 -> {
                val presenter = owner as ArticleListPresenter
                val requestParams = result as RequestParams
                // The view can be null, so every presenter branch checks it before touching the
                // UI. With no view, the emission is dropped without any output.
                val listView = presenter.view as ArticleListView?
                if (listView != null) {
                    // In these success branches the load status is reported before the data
                    // callback, so the view can switch layouts before it renders the params.
                    listView.showLoadStatus()
                    listView.onFirstAction(requestParams)
                }
            }
            1 -> {
                val presenter = owner as ArticleDetailPresenter
                val requestParams = result as RequestParams
                val detailView = presenter.view as ArticleDetailView?
                if (detailView != null) {
                    detailView.showLoadStatus()
                    detailView.onAction(requestParams)
                }
            }
            2 -> {
                val presenter = owner as CommentPresenter
                val requestParams = result as RequestParams
                val commentView = presenter.view
                if (commentView != null) {
                    commentView.showLoadStatus()
                    commentView.onWordFavorited(requestParams)
                }
            }
            3 -> {
                val presenter = owner as LogPresenter
                val throwable = result as Throwable
                // Only the presence of a view is checked. The error text from ErrorMapper goes to
                // LogUtils, and nothing is shown on screen.
                if ((presenter.view as LogView?) != null) {
                    LogUtils.a(ErrorMapper.map(throwable))
                }
            }
            4 -> {
                val presenter = owner as ArticlePresenter
                val requestParams = result as RequestParams
                val articleListener = presenter.view as ArticleListener?
                if (articleListener != null) {
                    // This family of listeners takes an explicit LoadStatus, LAYOUT here, while
                    // ArticleListView and similar views use a no-argument showLoadStatus.
                    articleListener.showLoadStatus(LoadStatus.LAYOUT)
                    articleListener.onPrimaryAction(requestParams)
                }
            }
            5 -> {
                val presenter = owner as ItemActionPresenter
                val throwable = result as Throwable
                val itemActionListener = presenter.view as ItemActionListener?
                if (itemActionListener != null) {
                    // Both calls get the same LoadStatus, so the page status refers to the layout
                    // just set. The message comes from ErrorMapper, and the code is always
                    // ErrorMapper.DEFAULT_CODE rather than anything read from the throwable.
                    val loadStatus = LoadStatus.LAYOUT
                    itemActionListener.showLoadStatus(loadStatus)
                    itemActionListener.showPageStatus(ErrorMapper.map(throwable), ErrorMapper.DEFAULT_CODE, loadStatus)
                }
            }
            6 -> {
                val presenter = owner as ItemVisibilityPresenter
                val requestParams = result as RequestParams
                val visibilityListener = presenter.view as ItemVisibilityListener?
                if (visibilityListener != null) {
                    visibilityListener.showLoadStatus(LoadStatus.LAYOUT)
                    visibilityListener.onVisible(requestParams)
                }
            }
            7 -> {
                val presenter = owner as ItemStatePresenter
                val requestParams = result as RequestParams
                val stateListener = presenter.view as ItemStateListener?
                if (stateListener != null) {
                    stateListener.showLoadStatus()
                    stateListener.onCreated(requestParams)
                }
            }
            8 -> {
                val presenter = owner as ItemFavoritePresenter
                val throwable = result as Throwable
                val favoriteListener = presenter.view as ItemFavoriteListener?
                if (favoriteListener != null) {
                    val loadStatus = LoadStatus.LAYOUT
                    favoriteListener.showLoadStatus(loadStatus)
                    favoriteListener.showPageStatus(ErrorMapper.map(throwable), ErrorMapper.DEFAULT_CODE, loadStatus)
                }
            }
            9 -> {
                val presenter = owner as ItemTogglePresenter
                val throwable = result as Throwable
                val toggleListener = presenter.view as ItemToggleListener?
                if (toggleListener != null) {
                    val loadStatus = LoadStatus.LAYOUT
                    toggleListener.showLoadStatus(loadStatus)
                    toggleListener.showPageStatus(ErrorMapper.map(throwable), ErrorMapper.DEFAULT_CODE, loadStatus)
                }
            }
            10 -> {
                val presenter = owner as ResponsePresenter
                val requestParams = result as RequestParams
                val responseHandler = presenter.view as ResponseHandler?
                if (responseHandler != null) {
                    responseHandler.showLoadStatus(LoadStatus.LAYOUT)
                    responseHandler.onResponse(requestParams)
                }
            }
            11 -> {
                val presenter = owner as ResultPresenter
                val requestParams = result as RequestParams
                val resultHandler = presenter.view as ResultHandler?
                if (resultHandler != null) {
                    resultHandler.showLoadStatus(LoadStatus.LAYOUT)
                    resultHandler.onResult(requestParams)
                }
            }
            12 -> {
                val presenter = owner as DownloadPresenter
                val requestParams = result as RequestParams
                val downloadView = presenter.view as DownloadView?
                if (downloadView != null) {
                    downloadView.showLoadStatus()
                    downloadView.renderUser(requestParams)
                }
            }
            13 -> {
                val presenter = owner as ScorePresenter
                val requestParams = result as RequestParams
                val scoreListener = presenter.view as ScoreListener?
                if (scoreListener != null) {
                    scoreListener.showLoadStatus()
                    scoreListener.onPageChanged(requestParams)
                }
            }
            14 -> {
                val presenter = owner as FinishPresenter
                val requestParams = result as RequestParams
                val finishListener = presenter.view as FinishListener?
                if (finishListener != null) {
                    finishListener.showLoadStatus(LoadStatus.LAYOUT)
                    // The list is read from the params, reordered in place and written back before
                    // onFinish, so the listener receives the reordered order.
                    val list = requestParams.getList()
                    if (list.size > 1) {
                        // Move the last entry that carries an activity to the front
                        var activityIndex = 0
                        // activityIndex ends at the last index whose "activity" map is non-empty,
                        // because later matches overwrite earlier ones; with no match it stays 0.
                        // Example: with three entries where indexes 0 and 2 carry an activity,
                        // activityIndex becomes 2 and the swap exchanges entries 0 and 2.
                        list.forEachIndexed { index, map ->
                            if (MapUtils.getValue(map, "activity", emptyMap<String, Any>()).isNotEmpty()) {
                                activityIndex = index
                            }
                        }
                        // When nothing matched, this is swap(0, 0) and leaves the list unchanged.
                        // The size check above skips lists of zero or one entries, where a reorder
                        // has no effect.
                        Collections.swap(list, 0, activityIndex)
                        requestParams.setList(list)
                    }
                    finishListener.onFinish(requestParams)
                }
            }
            15 -> {
                val presenter = owner as ItemCallbackPresenter
                val throwable = result as Throwable
                val itemCallback = presenter.view as ItemCallback?
                if (itemCallback != null) {
                    itemCallback.showLoadStatus()
                    // Listeners in this group take no LoadStatus, so showPageStatus receives only
                    // the mapped message and the default code.
                    itemCallback.showPageStatus(ErrorMapper.map(throwable), ErrorMapper.DEFAULT_CODE)
                }
            }
            16 -> {
                val presenter = owner as WordAddRemovePresenter
                val throwable = result as Throwable
                val callback = presenter.view as WordAddRemoveCallback?
                if (callback != null) {
                    val loadStatus = LoadStatus.LAYOUT
                    callback.showLoadStatus(loadStatus)
                    callback.showPageStatus(ErrorMapper.map(throwable), ErrorMapper.DEFAULT_CODE, loadStatus)
                }
            }
            17 -> {
                val presenter = owner as WordActionPresenter
                val throwable = result as Throwable
                val actionCallback = presenter.view as WordActionCallback?
                if (actionCallback != null) {
                    actionCallback.showLoadStatus()
                    actionCallback.showPageStatus(ErrorMapper.map(throwable), ErrorMapper.DEFAULT_CODE)
                }
            }
            18 -> {
                val presenter = owner as WordSelectPresenter
                val throwable = result as Throwable
                val selectCallback = presenter.view as WordSelectCallback?
                if (selectCallback != null) {
                    val loadStatus = LoadStatus.LAYOUT
                    selectCallback.showLoadStatus(loadStatus)
                    selectCallback.showPageStatus(ErrorMapper.map(throwable), ErrorMapper.DEFAULT_CODE, loadStatus)
                }
            }
            19 -> {
                val presenter = owner as WordSwipePresenter
                val throwable = result as Throwable
                val swipeCallback = presenter.view as WordSwipeCallback?
                if (swipeCallback != null) {
                    swipeCallback.showLoadStatus()
                    swipeCallback.showPageStatus(ErrorMapper.map(throwable), ErrorMapper.DEFAULT_CODE)
                }
            }
            20 -> {
                val presenter = owner as WordVisibilityPresenter
                val throwable = result as Throwable
                val visibilityCallback = presenter.view as WordVisibilityCallback?
                if (visibilityCallback != null) {
                    visibilityCallback.showLoadStatus()
                    visibilityCallback.showPageStatus(ErrorMapper.map(throwable), ErrorMapper.DEFAULT_CODE)
                }
            }
            21 -> {
                val presenter = owner as HistoryPresenter
                val throwable = result as Throwable
                val stateListener = presenter.view as StateListener?
                if (stateListener != null) {
                    val loadStatus = LoadStatus.LAYOUT
                    stateListener.showLoadStatus(loadStatus)
                    stateListener.showPageStatus(ErrorMapper.map(throwable), ErrorMapper.DEFAULT_CODE, loadStatus)
                }
            }
            22 -> {
                val presenter = owner as PurchasePresenter
                val requestParams = result as RequestParams
                val purchaseListener = presenter.view as PurchaseListener?
                if (purchaseListener != null) {
                    purchaseListener.showLoadStatus(LoadStatus.LAYOUT)
                    purchaseListener.onPurchaseDone(requestParams)
                }
            }
            23 -> {
                val presenter = owner as ReviewPresenter
                val throwable = result as Throwable
                val reviewListener = presenter.view as ReviewListener?
                if (reviewListener != null) {
                    val loadStatus = LoadStatus.LAYOUT
                    reviewListener.showLoadStatus(loadStatus)
                    reviewListener.showPageStatus(ErrorMapper.map(throwable), ErrorMapper.DEFAULT_CODE, loadStatus)
                }
            }
            24 -> {
                val popup = owner as SaveImagePopup
                // Type 24 ignores the emitted value. Any emission leads to the fixed toast and
                // closes the popup.
                ToastUtils.showShort("已保存到相册!")
                popup.dismiss()
            }
            25 -> {
                val moduleChoosePopup = owner as ExamModuleChoosePopup
                val requestParams = result as RequestParams
                // The response code picks one of three paths. "0000" fills the module list, "0003"
                // passes the popup context to LoginNavigator.checkLogin, and any other code toasts
                // the server message.
                val str = requestParams.getCode()
                val string = "0000"
                if (str == string) {
                    val list2 = requestParams.getList()
                    val moduleAdapter = moduleChoosePopup.moduleAdapter
                    // The adapter is created on the first "0000" response and stored on the popup,
                    // with a click listener bound to the popup. The RecyclerView then gets a
                    // vertical LinearLayoutManager, a 16 dp item decoration and the adapter. Later
                    // responses only replace the adapter's list, so the decoration is added once
                    // and not stacked.
                    if (moduleAdapter == null) {
                        val chooseAdapter = ExamModuleChooseAdapter(list2)
                        moduleChoosePopup.moduleAdapter = chooseAdapter
                        chooseAdapter.setOnItemClickListener(ModuleItemClickListener(moduleChoosePopup))
                        moduleChoosePopup.recyclerView?.setLayoutManager(LinearLayoutManager(moduleChoosePopup.context))
                        moduleChoosePopup.recyclerView?.addItemDecoration(LinearItemDecoration(DimensionUtils.dpToPx(16)))
                        moduleChoosePopup.recyclerView?.setAdapter(moduleChoosePopup.moduleAdapter)
                    } else {
                        moduleAdapter.setList(list2)
                    }
                } else if (str == "0003") {
                    LoginNavigator.checkLogin(moduleChoosePopup.context)
                } else {
                    ToastUtils.showShort(requestParams.getMessage())
                }
            }
            26 -> {
                val fragment = owner as SpeakFragment
                val requestParams = result as RequestParams
                // All response handling runs while holding the fragment's monitor, so emissions
                // for the same fragment update statusView, sceneAdapter and the sell view one
                // after another.
                synchronized<Unit>(fragment) {
                    val code = requestParams.getCode()
                    if (code == "0000") {
                        val list = requestParams.getList()
                        // An empty list still reaches setNewInstance below, so the adapter is
                        // emptied while the status view shows its empty state.
                        if (list.isEmpty()) {
                            fragment.statusView?.showEmpty()
                        } else {
                            fragment.statusView?.showContent()
                        }
                        fragment.sceneAdapter?.setNewInstance(list)
                        // The cast is non-null, so this branch expects custom_sell in the
                        // fragment's layout. The sell info is built from 7 plus qoe and price read
                        // from the params, with 1 and -1.0f passed to RequestBodyBuilder alongside
                        // those keys.
                        val sellView = fragment.findCachedViewById(R.id.custom_sell) as CustomExperienceAndSellView
                        sellView.setData(ExperienceAndSellInfo(7, RequestBodyBuilder.getInt(requestParams, "qoe", 1), RequestBodyBuilder.getFloat(requestParams, "price", -1.0f)))
                    } else if (code == "0003") {
                        // getContext can return null when the fragment has no host, and the login
                        // check is skipped in that case.
                        val context = fragment.getContext()
                        if (context != null) {
                            LoginNavigator.checkLogin(context)
                        }
                    } else {
                        // Any other code both toasts the server message and switches the status
                        // view to its error state.
                        ToastUtils.showShort(requestParams.getMessage())
                        fragment.statusView?.showError()
                    }
                }
            }
            27 -> {
                val requestDialog = owner as RequestDialog
                // Loading is hidden before the code is checked, so it is turned off on every path.
                // This branch reads the dialog's own requestData and ignores the emitted value.
                requestDialog.showLoading(false)
                val str1 = requestDialog.requestData.getCode()
                val string1 = "0000"
                if (str1 == string1) {
                    ToastUtils.showShort("词书学习记录清空成功!")
                    // On "0000" the dialog closes after the toast, and a BookChangeEvent is posted
                    // so that its subscribers can react.
                    requestDialog.dismiss()
                    BookChangeEvent(2).post()
                } else if (str1 == "0003") {
                    LoginNavigator.checkLogin(requestDialog.context)
                } else {
                    ToastUtils.showShort(requestDialog.requestData.getMessage())
                }
            }
            28 -> {
                val loginPopup = owner as LoginPopupWindow
                val data = result as RequestParams
                val code = data.getCode()
                // bindState is always 0. It is written under bindWx or bindQq only when loginWay
                // is "weixin" or "qq", and any other login way writes neither key.
                val bindState = 0
                if (code == "0000") {
                    // The login type is saved before the user map is processed. loginCallback is
                    // called with an empty string only when LoginHelper.handleUserResult accepts
                    // the map from outPojoWhole(), and the popup is dismissed either way.
                    LoginHelper.saveLoginType(loginPopup.loginWay)
                    if (loginPopup.loginWay == "weixin") {
                        UserLoginStore.put("bindWx", bindState)
                    } else if (loginPopup.loginWay == "qq") {
                        UserLoginStore.put("bindQq", bindState)
                    }
                    loginPopup.setLoadingVisible(false)
                    val map = data.outPojoWhole()
                    if (LoginHelper.handleUserResult(map)) {
                        loginPopup.loginCallback?.onResult("")
                    }
                    loginPopup.dismiss()
                } else if (code == "0003") {
                    val context = loginPopup.context
                    if (context != null) {
                        LoginNavigator.checkLogin(context)
                    }
                } else if (code == "0004") {
                    // The account still needs a phone number bound
                    if (!loginPopup.authInfo.isNullOrEmpty()) {
                        // With a null or empty authInfo this code does nothing. Otherwise the
                        // server message is toasted, or a fixed fallback when it is null. The
                        // popup then closes and PhoneBindingActivity starts with authInfo and
                        // loginWay.
                        val message = data.getMessage()
                        ToastUtils.showShort(message ?: "请继续绑定手机号!")
                        loginPopup.setLoadingVisible(false)
                        loginPopup.dismiss()
                        PhoneBindingActivity.start(loginPopup.context, loginPopup.authInfo, loginPopup.loginWay)
                    }
                } else {
                    ToastUtils.showShort(data.getMessage())
                }
            }
            // Unlike the other presenter branches, type 30 reports no load status and forwards the
            // params straight to onHotBookListLoaded when the view is non-null.
            30 -> (owner as HomePresenter).view?.onHotBookListLoaded(result as RequestParams)
            // Types 31 and 32 use apply on the nullable view, so both calls are skipped together
            // when there is no view. The result cast only runs inside the block.
            31 -> (owner as GrammarTotalPresenter).view?.apply { showLoadStatus(LoadStatus.LAYOUT); onResult(result as RequestParams) }
            32 -> (owner as presenter.ListPresenter).view?.apply { showLoadStatus(LoadStatus.LAYOUT); onResponse(result as RequestParams) }
            // Type 33 calls the no-argument showLoadStatus before onUpdate, under the same
            // null-view rule as the branches above.
            33 -> (owner as SyllableLoadPresenter).view?.run {
                showLoadStatus()
                onUpdate(result as RequestParams)
            }
            else -> {
                // Only type 29 reaches this branch, because it is the one value set by a
                // constructor that has no case of its own. The emitted value is ignored. When
                // voiceFileReady is false, the activity shows its error state and hides loading;
                // otherwise nothing happens.
                val activity = owner as JapaneseSyllablesActivity
                if (!activity.voiceFileReady) {
                    activity.statusView?.showError()
                    activity.toggleLoading(false)
                }
            }
        }
    }

    /**
     * Each constructor ties one owner class to one type value. A new owner needs both a
     * constructor with an unused type and a matching branch in accept. Without the branch, its
     * value falls into else, and the cast to JapaneseSyllablesActivity fails.
     */
    constructor(presenter: presenter.ListPresenter) {
        type = 32
        owner = presenter
    }

    constructor(presenter: GrammarTotalPresenter) {
        type = 31
        owner = presenter
    }

    constructor(presenter: HomePresenter) {
        type = 30
        owner = presenter
    }

    constructor(presenter: SyllableLoadPresenter) {
        type = 33
        owner = presenter
    }

    constructor(presenter: HistoryPresenter) {
        type = 21
        owner = presenter
    }

    constructor(presenter: LogPresenter) {
        type = 3
        owner = presenter
    }

    constructor(fragment: SpeakFragment) {
        type = 26
        owner = fragment
    }

    /**
     * Type 29 has no case of its own in accept and is handled by the else branch.
     */
    constructor(activity: JapaneseSyllablesActivity) {
        type = 29
        owner = activity
    }

    constructor(presenter: PurchasePresenter) {
        type = 22
        owner = presenter
    }

    constructor(presenter: ReviewPresenter) {
        type = 23
        owner = presenter
    }

    constructor(presenter: ArticlePresenter) {
        type = 4
        owner = presenter
    }

    constructor(presenter: ItemActionPresenter) {
        type = 5
        owner = presenter
    }

    constructor(presenter: ItemVisibilityPresenter) {
        type = 6
        owner = presenter
    }

    constructor(presenter: ItemStatePresenter) {
        type = 7
        owner = presenter
    }

    constructor(presenter: ItemFavoritePresenter) {
        type = 8
        owner = presenter
    }

    constructor(presenter: ItemTogglePresenter) {
        type = 9
        owner = presenter
    }

    /**
     * The owner here is the popup itself rather than a presenter, and accept dismisses it on any
     * emission.
     */
    constructor(popup: SaveImagePopup) {
        type = 24
        owner = popup
    }

    constructor(presenter: ResponsePresenter) {
        type = 10
        owner = presenter
    }

    constructor(presenter: ResultPresenter) {
        type = 11
        owner = presenter
    }

    constructor(presenter: DownloadPresenter) {
        type = 12
        owner = presenter
    }

    constructor(presenter: ScorePresenter) {
        type = 13
        owner = presenter
    }

    constructor(presenter: FinishPresenter) {
        type = 14
        owner = presenter
    }

    constructor(popup: ExamModuleChoosePopup) {
        type = 25
        owner = popup
    }

    constructor(presenter: ItemCallbackPresenter) {
        type = 15
        owner = presenter
    }

    /**
     * The dialog is both owner and data source: accept reads its requestData, not the emitted
     * value.
     */
    constructor(dialog: RequestDialog) {
        type = 27
        owner = dialog
    }

    constructor(presenter: WordAddRemovePresenter) {
        type = 16
        owner = presenter
    }

    constructor(presenter: WordActionPresenter) {
        type = 17
        owner = presenter
    }

    constructor(presenter: WordSelectPresenter) {
        type = 18
        owner = presenter
    }

    constructor(presenter: WordSwipePresenter) {
        type = 19
        owner = presenter
    }

    constructor(presenter: WordVisibilityPresenter) {
        type = 20
        owner = presenter
    }

    constructor(presenter: ArticleListPresenter) {
        type = 0
        owner = presenter
    }

    constructor(presenter: ArticleDetailPresenter) {
        type = 1
        owner = presenter
    }

    constructor(presenter: CommentPresenter) {
        type = 2
        owner = presenter
    }

    /**
     * The login branch reads loginWay, authInfo and loginCallback from the popup when the response
     * arrives, not when this consumer is built.
     */
    constructor(popup: LoginPopupWindow) {
        type = 28
        owner = popup
    }
}
