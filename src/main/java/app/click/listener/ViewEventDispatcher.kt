/*
 * Routes UI callbacks from list adapters, pull-to-refresh, a tab mediator, the media player, the
 * permission-explanation hook and the auth UI to the screen or view that owns them. Each instance
 * holds a numeric kind and a target object, both fixed by the public constructor used. Callbacks
 * with several possible owners switch on kind and cast target to the matching type. Callbacks with
 * one possible owner cast target directly, so an instance must only be registered for the
 * callbacks that fit its constructor, or the cast throws ClassCastException.
 */
package app.click.listener

import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import request.RequestBodyBuilder
import app.builder.CountFormatter
import app.builder.PathBuilder
import util.UrlBuilder
import util.ClipboardHelper
import app.course.ui.DownloadDialogListener
import app.dialog.DoubleChoiceDialog
import dialog.DialogBuilder
import media.NoOpListener as DialogNoopListener
import app.dialog3.UiUtils
import app.dispatch2.RequestDataFactory
import app.dispatch2.SchedulerUtils
import app.dispatch3.IntentBuilder
import app.exam.presenter.PaperLoadCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.media.DialogCancelListener
import app.media.TabLayoutMediator
import app.media.UserLoginStore
import app.net.ApiServices
import listener.ConfirmDeleteListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.text.ToStringHelper
import app.ui.presenter.TrialModeConsumer
import utils.MapUtils
import utils.ViewUtils
import com.airbnb.lottie.LottieAnimationView
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.base.MediaPlayerActivity
import com.telriro.word.ui.course.activity.CourseIntroduceActivity
import com.telriro.word.ui.course.activity.DownLoadingActivity
import com.telriro.word.ui.course.model.Video
import com.telriro.word.ui.course.service.DownloaderService
import com.telriro.word.ui.exam.activity.ListenBookListActivity
import com.telriro.word.ui.exam.activity.ListenBookUnitsActivity
import com.telriro.word.ui.exam.fragment.MyWrongWordLogListFragment
import com.telriro.word.ui.index.fragment.CourseFragment
import com.telriro.word.ui.login.config.DialogBottomConfig
import com.telriro.word.ui.pay.fragment.GoldCoinExchangeListFragment
import com.telriro.word.ui.user.fragment.MyOrdersFragment
import com.telriro.word.ui.wordBook.activity.MyWrongWordBookDetailActivity
import com.telriro.word.ui.wordBook.activity.MyWrongWordBookListActivity
import com.telriro.word.ui.wordBook.fragment.HotWordBookListFragment
import com.telriro.word.ui.wordBook.fragment.WordBookReviewListFragment
import com.telriro.word.view.customView.CustomStudyItemView
import com.telriro.word.view.customView.CustomWordSpellView
import tv.danmaku.ijk.media.player.IMediaPlayer
import word.listeners.StudyItemDataConsumer
import word.listeners.StudyItemResultAction
import ui.dialogs.DialogClickListener
import app.dialog2.DialogCallbackListener
import app.dialog2.ImageGridClickListener
import com.blankj.utilcode.util.UtilsTransActivity

/**
 * Private primary constructor: kind selects the branch in each callback, and target is cast back
 * to the type matching that kind, so the two must always agree.
 */
class ViewEventDispatcher private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : PermissionUtils.OnExplainListener,
    IMediaPlayer.OnErrorListener,
    OnItemChildClickListener,
    OnItemClickListener,
    OnItemLongClickListener,
    TabLayoutMediator.TabConfigurationStrategy,
    AuthUIControlClickListener,
    OnRefreshListener {

    /**
     * Each public constructor fixes one kind code from 0 to 14 for its argument type, so the code
     * and the target can never be mismatched.
     */
    constructor(text: String) : this(0, text)
    constructor(activity: MediaPlayerActivity) : this(1, activity)
    constructor(activity: DownLoadingActivity) : this(2, activity)
    constructor(activity: ListenBookListActivity) : this(3, activity)
    constructor(fragment: MyWrongWordLogListFragment) : this(4, fragment)
    constructor(items: ArrayList<String>) : this(5, items)
    constructor(fragment: CourseFragment) : this(6, fragment)
    constructor(dialog: DialogBottomConfig) : this(7, dialog)
    constructor(fragment: GoldCoinExchangeListFragment) : this(8, fragment)
    constructor(fragment: MyOrdersFragment) : this(9, fragment)
    constructor(activity: MyWrongWordBookListActivity) : this(10, activity)
    constructor(fragment: HotWordBookListFragment) : this(11, fragment)
    constructor(fragment: WordBookReviewListFragment) : this(12, fragment)
    constructor(view: CustomStudyItemView) : this(13, view)
    constructor(view: CustomWordSpellView) : this(14, view)

    /**
     * Kind 11 reloads the hot word-book list. Every other kind falls to the else branch, which
     * assumes a WordBookReviewListFragment, so only kinds 11 and 12 belong on a refresh layout.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        when (kind) {
            11 -> (target as HotWordBookListFragment).let { fragment -> fragment.loadData(LoadStatus.REFRESH) }
            else -> (target as WordBookReviewListFragment).let { fragment -> fragment.loadData(LoadStatus.REFRESH) }
        }
    }

    /**
     * Kind 4 only: asks whether to delete the long-pressed record, unless the adapter is missing
     * or in edit mode. It returns true in every case, so the long press is always consumed.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        (target as MyWrongWordLogListFragment).let { fragment ->
            fragment.adapter?.takeUnless { it.editMode }?.let {
                // A detached fragment has no context, so no dialog is shown. The position goes to
                // ConfirmDeleteListener so the delete targets the pressed row.
                fragment.context?.let {
                    UiUtils.showAlertDialog(
                        it, "是否删除该记录?", "", "", ConfirmDeleteListener(fragment, position)
                    )
                }
            }
            return true
        }
    }

    /**
     * Kind 5 only: the tab at each position gets the title at the same index, so the tab count
     * must not exceed the list size or the lookup throws.
     */
    override fun onConfigureTab(tab: XTabLayout.Tab, position: Int) {
        (target as ArrayList<String>).let { items ->
            tab.setText(items[position])
        }
    }

    /**
     * Kind 2 pauses or resumes a download, kind 8 redeems a coin-exchange item, and every other
     * kind is treated as the orders list.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            // Only the operation icon on a row reacts. The size check skips stale positions, for
            // example position 3 on a list that has shrunk to 3 items.
            2 -> (target as DownLoadingActivity).let { context ->
                if (view.id == R.id.iv_down_loading_operation) {
                    context.downloadingAdapter?.let { downloadingAdapter ->
                        if (downloadingAdapter.data.isNotEmpty() && position < downloadingAdapter.data.size) {
                            val video: Video = downloadingAdapter.data[position]
                            // A waiting or running video is paused, a paused one is resumed, and
                            // any other state does nothing.
                            if ("WAIT" == video.getState() || "DOWNLOADING" == video.getState()) {
                                // The state is set to PAUSE before the video is put into the
                                // intent, so the service receives the updated state.
                                val intent = Intent(context, DownloaderService::class.java)
                                    .setAction("PAUSE")
                                video.setState("PAUSE")
                                intent.putExtra("video", video)
                                try {
                                    // A failed service start is only logged, and the row still
                                    // shows PAUSE after the refresh below.
                                    context.startService(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.a("后台服务启动失败!")
                                }
                                downloadingAdapter.notifyDataSetChanged()
                            } else if ("PAUSE" == video.getState()) {
                                // On Wi-Fi the video is queued directly. Otherwise the user
                                // confirms mobile-data use first, and DownloadDialogListener
                                // receives the same video and position.
                                if (NetworkUtils.isWifiConnected()) {
                                    context.setVideoWaiting(video, position)
                                } else {
                                    val builder = DoubleChoiceDialog.Builder(context)
                                    builder.setTitle("")
                                    builder.setMessage("不在WIFI环境下载会消耗你的流量，是否继续？")
                                    builder.setPositiveListener(
                                        "",
                                        DownloadDialogListener(context, video, position)
                                    )
                                    builder.setNegativeListener("", DialogCloseListener.CLOSE_DOWNLOADING)
                                    val dialog: DoubleChoiceDialog = builder.create()
                                    dialog.show()
                                }
                            }
                        }
                    }
                }
            }
            // The item's name is stored on the fragment before any dialog is built, because both
            // dialog messages read fragment.goodsName.
            8 -> (target as GoldCoinExchangeListFragment).let { fragment ->
                fragment.adapter?.let { adapter ->
                    val item: Map<String, Any?>? = adapter.data[position] as Map<String, Any?>?
                    item?.let {
                        fragment.goodsName =
                            MapUtils.getValue(item, "name", "")
                        val count: Int =
                            MapUtils.getValue<Number>(item, "goldCoinCount", 0).toInt()
                        // The stored balance defaults to 0. With a balance of 120 and a price of
                        // 100 the confirm dialog opens, while a balance of 80 opens the
                        // insufficient-funds dialog.
                        val balance = UserLoginStore.get<Number>(
                            "balance",
                            0L
                        ).toInt()
                        if (balance >= count) {
                            // payParam is a new map, so removing the display-only keys leaves the
                            // adapter's item unchanged. What remains is passed to
                            // DialogClickListener for the exchange.
                            val payParam = HashMap(item)
                            val goldCoinCount: Int = MapUtils.getValue<Number>(
                                payParam,
                                "goldCoinCount",
                                0
                            ).toInt()
                            payParam.remove("name")
                            payParam.remove("icon")
                            payParam.remove("goldCoinCount")
                            // A fragment without a context yields a null builder, and the safe
                            // calls below then show nothing.
                            val dialog = fragment.context?.let {
                                DialogBuilder.newBuilder(
                                    it,
                                    null,
                                    PathBuilder.build(
                                        CountFormatter.format("", goldCoinCount, ""),
                                        fragment.goodsName,
                                        "”？兑换成功后所消耗的学币无法退回。"
                                    )
                                )
                            }
                            dialog?.setNegativeListener("", DialogCancelListener)
                            dialog?.setPositiveListener(
                                "",
                                DialogClickListener(fragment, payParam)
                            )
                            dialog?.create()?.show()
                        } else {
                            // The shortfall dialog only informs, and neither of its buttons starts
                            // an exchange.
                            val noMoney = fragment.context?.let {
                                DialogBuilder.newBuilder(
                                    it, null,
                                    ToStringHelper.join(
                                        UrlBuilder.build("您的学币不足，无法兑换“"),
                                        fragment.goodsName, '”'
                                    )
                                )
                            }
                            noMoney?.setNegativeListener("", DialogCancelListener)
                            noMoney?.setPositiveListener("", DialogNoopListener)
                            noMoney?.create()?.show()
                        }
                    }
                }
            }
            else -> (target as MyOrdersFragment).let { fragment ->
                if (view.id == R.id.tv_copy_order_no) {
                    // Orders branch: only the copy button on a row reacts. The order number is
                    // read with an empty-string default and cast to String before it goes to the
                    // clipboard.
                    fragment.adapter?.data
                        ?.let {
                            val item: Map<String, Any?>? =
                                it[position] as Map<String, Any?>?
                            item?.let {
                                ClipboardHelper.copy(
                                    MapUtils.getValue(
                                        item,
                                        "orderNo",
                                        ""
                                    ) as String
                                )
                                ToastUtils.showShort("订单编号已复制到剪贴板!")
                            }
                        }
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            // Opens the units screen for the tapped book. If the row is not a map, both extras are
            // sent as null.
            3 -> (target as ListenBookListActivity).let { activity ->
                val bookInfo = activity.adapter?.data?.get(position) as Map<String, Any?>?
                val bookId: String? =
                    if (bookInfo != null) MapUtils.getValue(bookInfo, "bookId", "") else null
                val bookName: String? =
                    if (bookInfo != null) MapUtils.getValue(bookInfo, "alias", "") else null
                activity.startActivity(
                    Intent(activity, ListenBookUnitsActivity::class.java).apply {
                        putExtra("bookId", bookId)
                        putExtra("bookName", bookName)
                    }
                )
            }
            // Opens the course introduction for the tapped course with isPush set to false. A
            // detached fragment opens nothing.
            6 -> (target as CourseFragment).let { fragment ->
                fragment.courseAdapter?.data?.get(position)?.let { item ->
                    fragment.context?.let { context ->
                        val courseId: String =
                            MapUtils.getValue(item, "courseId", "")
                        context.startActivity(
                            IntentBuilder.build(
                                context,
                                CourseIntroduceActivity::class.java,
                                "courseId",
                                courseId
                            ).apply { putExtra("isPush", false) }
                        )
                    }
                }
            }
            // Opens the detail screen for the tapped wrong-word book. Missing keys are sent as
            // empty strings.
            10 -> (target as MyWrongWordBookListActivity).let { activity ->
                activity.adapter?.data?.get(position)?.let { item ->
                    val bookId: String =
                        MapUtils.getValue(item, "bookId", "")
                    val bookName: String =
                        MapUtils.getValue(item, "bookName", "")
                    activity.startActivity(
                        Intent(activity, MyWrongWordBookDetailActivity::class.java).apply {
                            putExtra("bookId", bookId)
                            putExtra("bookName", bookName)
                        }
                    )
                }
            }
            // Kind 13: records the chosen answer, plays the result animation, submits the record
            // and schedules the next step.
            13 -> (target as CustomStudyItemView).let { view ->
                // Ignore clicks that follow the previous one within 800 ms
                val currentTime = System.currentTimeMillis()
                // The shared timestamp is updated even when a click is rejected, so a steady
                // stream of taps keeps extending the block. Taps at 1000, 1500 and 2200 ms are all
                // dropped, because each gap is under 800 ms.
                val timeDiff = currentTime - ClickGuard.lastClickTime
                ClickGuard.lastClickTime = currentTime
                // Clearing requestInitialized stops any further answer on this view until the flag
                // is set true again.
                if (timeDiff >= 800L && view.requestInitialized) {
                    view.requestInitialized = false
                    view.adapter?.let { adapter ->
                        val item: Map<String, Any?>? = adapter.data[position] as Map<String, Any?>?
                        item?.let {
                            // The selected row is marked and redrawn before the animation starts
                            // on that row's Lottie view, if the row is currently laid out.
                            view.adapter?.let { recyclerView ->
                                if (position >= 0 && position < recyclerView.data.size) {
                                    val selected = recyclerView.data[position]
                                    MapUtils.put(selected, "isSelected", true)
                                    recyclerView.notifyItemChanged(position)
                                    val viewHolder =
                                        recyclerView.recyclerView?.findViewHolderForLayoutPosition(
                                            position
                                        ) as BaseViewHolder?
                                    val child: View? = viewHolder?.getViewOrNull(R.id.lottieView)
                                    val animationView: LottieAnimationView? = child as? LottieAnimationView
                                    // rightIden equal to 0 means correct. The default of 1 makes a
                                    // row without the key count as wrong.
                                    val isRight =
                                        MapUtils.getValue<Number>(selected, "rightIden", 1).toInt() == 0
                                    // The animation only runs when the row's view and both
                                    // compositions exist. Failures are printed and never stop the
                                    // answer handling below.
                                    if (animationView != null && recyclerView.leftListener != null && recyclerView.rightListener != null) {
                                        try {
                                            animationView.removeAllAnimatorListeners()
                                            animationView.cancelAnimation()
                                            // A correct answer plays the leftListener composition
                                            // and a wrong one plays rightListener.
                                            animationView.setComposition(if (isRight) recyclerView.leftListener!! else recyclerView.rightListener!!)
                                            animationView.playAnimation()
                                            ViewUtils.setVisible(
                                                animationView,
                                                true
                                            )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                            // The same correctness value drives the listener callback, the stored
                            // record and the delayed result action.
                            val rightAnswer =
                                MapUtils.getValue<Number>(item, "rightIden", 1).toInt()
                            val listener = view.selectedListener
                            if (listener != null) {
                                listener.onAnswerSelected(rightAnswer == 0, view.currentIndex)
                            }
                            val selectedList = view.selectedList
                            // The record pairs the current word (from answerList at currentIndex)
                            // with the chosen answer's content, id and correctness, and is
                            // appended to selectedList.
                            val copyValue = HashMap<String, Any?>()
                            copyValue.put(
                                "wordId",
                                MapUtils.getValue(
                                    view.answerList[view.currentIndex],
                                    "wordId",
                                    ""
                                )
                            )
                            copyValue.put(
                                "word",
                                MapUtils.getValue(
                                    view.answerList[view.currentIndex],
                                    "word",
                                    ""
                                )
                            )
                            copyValue.put("studyModel", view.displayMode)
                            copyValue.put(
                                "answerContent",
                                MapUtils.getValue(
                                    item,
                                    "content",
                                    ""
                                )
                            )
                            copyValue.put(
                                "answerId",
                                MapUtils.getValue(
                                    item,
                                    "answerId",
                                    ""
                                )
                            )
                            copyValue.put("rightIden", rightAnswer)
                            selectedList.add(copyValue)

                            // Submit the answers recorded for the current word
                            val presenter = view.mPresenter
                            // The request map starts empty and is only filled when the current
                            // word has an id.
                            val data = RequestDataFactory.create(null)
                            val wordId: String =
                                MapUtils.getValue(view.answerList[view.currentIndex], "wordId", "")
                            // The scan runs backwards, so the newest record for this word is sent
                            // even if earlier ones exist. With an empty wordId the request goes
                            // out without these fields.
                            if (wordId.length > 0) {
                                val records = view.selectedList
                                for (index in records.size - 1 downTo 0) {
                                    val record = records[index]
                                    if (wordId == MapUtils.getValue(record, "wordId", "")) {
                                        data.put("wordId", wordId)
                                        data.put("rightIden", MapUtils.getValue(record, "rightIden", ""))
                                        data.put("studyModel", view.displayMode)
                                        data.put("unitId", view.unitId)
                                        data.put("answerContent", MapUtils.getValue(record, "answerContent", ""))
                                        break
                                    }
                                }
                            }
                            val callBack = StudyItemDataConsumer(view)
                            // checkViewAttached runs before the request is built. The subscription
                            // is added to the presenter, whose addDisposable keeps it.
                            presenter.checkViewAttached()
                            presenter.repository
                            val requestBody = RequestBodyBuilder.build(data)
                            val disposable = ApiServices.service.submitStudyRecord(requestBody)
                                .compose(SchedulerUtils.ioToMain())
                                .subscribe(
                                    PaperLoadCallback(presenter, callBack),
                                    TrialModeConsumer(presenter, 1)
                                )
                            presenter.addDisposable(disposable)

                            val isRight = rightAnswer == 0
                            // With 10 items in dataList, currentIndex 9 makes isLast true.
                            val isLast = view.currentIndex == view.dataList.size - 1
                            // The result action runs 500 ms later, giving the selection and
                            // animation time to show before it.
                            MapUtils.postDelayed(500L, action = StudyItemResultAction(view, isRight, isLast))
                        }
                    }
                }
            }
            else -> (target as CustomWordSpellView).let { view ->
                view.refreshSpell()
            }
        }
    }

    /**
     * Kind 1 only: error code -38 is ignored. Any other code shows a toast and clears errorState.
     * The method returns false for every code.
     */
    override fun onError(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
        (target as MediaPlayerActivity).let { activity ->
            if (what != -38) {
                ToastUtils.showShort("")
                activity.errorState = false
            }
            return false
        }
    }

    /** Kind 0: shows [target] as the reason for the permissions before they are asked again. */
    override fun explain(activity: UtilsTransActivity, denied: MutableList<String>, shouldRequest: PermissionUtils.OnExplainListener.ShouldRequest) {
        // Both buttons receive the same shouldRequest handle, so the user's choice decides whether
        // the permission request goes on.
        DialogBuilder.newBuilder(activity, null, target as String)
            .setNegativeListener("取消", ImageGridClickListener(shouldRequest))
            .setPositiveListener("确定", DialogCallbackListener(shouldRequest))
            .create().show()
    }

    /**
     * Kind 7 only: every auth UI control event is passed unchanged to the dialog config's
     * handleAuthEvent.
     */
    override fun onClick(action: String?, params: Context?, uri: String?) {
        (target as DialogBottomConfig).let { dialog ->
            dialog.handleAuthEvent(action, params, uri)
        }
    }
}
