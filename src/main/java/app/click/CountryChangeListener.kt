/*
 * One listener object serves as media-prepare, date-set, adapter item-click and refresh callback
 * for many screens, popups and views. Each constructor stores a kind code and the object it acts
 * on, and each callback casts that object back to one fixed type. So an instance must only be
 * registered for the callbacks that match its kind. Item clicks branch on kind, reading adapter
 * rows (maps or beans) to move selections, open dialogs or start activities with extras. Three
 * branches share one click timestamp in ClickGuard to drop rapid repeat taps.
 */
package app.click

import android.content.Intent
import android.os.Handler
import android.view.View
import app.action.NoOpAction
import app.action.OpenCashierAction
import grammar.CloseTotalAction
import grammar.EmptyAction
import app.click.listener.ClickGuard
import app.dialog3.DialogHelper
import app.dispatch3.IntentBuilder
import app.grayscale.ProgressUpdater
import app.login.CountryCodePopup
import app.media.ShareHelper
import login.LoginNavigator
import app.popup.DateRangePopup
import app.popup2.StudyReportPopup
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.rx.SchedulerTransformer
import io.reactivex.Observable
import app.time.OnDateSetListener
import com.bigkoo.pickerview.view.WheelTime as TimeWheel
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.ui.presenter2.ShareReportHandler
import app.user.ShareReportCallback
import utils.MapUtils
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.view.customView.TimePickerCustomView
import com.telriro.word.R
import com.telriro.word.base.MediaPlayerActivity
import com.telriro.word.base.bean.AreaCodeBean
import com.telriro.word.base.bean.ShareInfo
import com.telriro.word.base.bean.ShareItemInfo
import com.telriro.word.ui.exam.activity.CourseUnitListActivity
import com.telriro.word.ui.exam.activity.CourseUnitQuestionMainActivity
import com.telriro.word.ui.exam.activity.ListenBookListActivity
import com.telriro.word.ui.exam.activity.MyWrongWordDetailActivity
import com.telriro.word.ui.exam.activity.QuestionBankBreakThroughActivity
import com.telriro.word.ui.exam.fragment.MyWrongWordLogListFragment
import com.telriro.word.ui.grammar.activity.GrammarDetailListActivity
import com.telriro.word.ui.grammar.activity.GrammarTotalActivity
import com.telriro.word.ui.index.fragment.QuestionHomeFragment
import com.telriro.word.ui.pay.activity.VipMemberCenterActivity2
import com.telriro.word.ui.user.activity.MyGoldCoinDetailActivity
import com.telriro.word.ui.user.activity.StudyReportShareActivity
import com.telriro.word.ui.vocabulary.activity.BreakThroughLevelListActivity
import com.telriro.word.ui.vocabulary.activity.VocabularyBreakThroughActivity
import com.telriro.word.ui.wordBook.activity.MyWrongWordBookDetailActivity
import com.telriro.word.ui.wordBook.fragment.MyWrongWordBookListFragment
import com.telriro.word.view.customView.CustomExperienceAndSellView
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale
import tv.danmaku.ijk.media.player.IMediaPlayer

class CountryChangeListener : IMediaPlayer.OnPreparedListener, OnDateSetListener, OnItemClickListener, OnRefreshListener {
    
    /**
     * Picks the branch of onItemClick that runs, from 0 to 15; it is set once by whichever
     * constructor matches the target's type.
     */
    @JvmField
    val kind: Int
    /**
     * The screen, popup or view the callbacks act on; every callback casts it to a single type
     * with as, so calling a callback that does not fit this kind throws ClassCastException.
     */
    @JvmField
    val target: Any

    /**
     * Kind 1 is read only by onPrepared.
     */
    constructor(activity: MediaPlayerActivity) {
        kind = 1
        target = activity
    }

    /**
     * Kind 0 is read only by onTimeChanged.
     */
    constructor(timePicker: TimePickerCustomView) {
        kind = 0
        target = timePicker
    }

    constructor(fragment: StudyReportPopup) {
        kind = 13
        target = fragment
    }

    /**
     * Kind 2 is read only by onDateSelected.
     */
    constructor(fragment: DateRangePopup) {
        kind = 2
        target = fragment
    }

    constructor(fragment: MyWrongWordLogListFragment) {
        kind = 6
        target = fragment
    }

    constructor(popup: CountryCodePopup) {
        kind = 9
        target = popup
    }

    constructor(fragment: QuestionHomeFragment) {
        kind = 8
        target = fragment
    }

    constructor(activity: CourseUnitQuestionMainActivity) {
        kind = 3
        target = activity
    }

    /**
     * Kind 4 is read by onRefresh.
     */
    constructor(activity: ListenBookListActivity) {
        kind = 4
        target = activity
    }

    constructor(activity: QuestionBankBreakThroughActivity) {
        kind = 5
        target = activity
    }

    constructor(activity: GrammarTotalActivity) {
        kind = 7
        target = activity
    }

    constructor(activity: VipMemberCenterActivity2) {
        kind = 10
        target = activity
    }

    constructor(activity: MyGoldCoinDetailActivity) {
        kind = 11
        target = activity
    }

    constructor(activity: StudyReportShareActivity) {
        kind = 12
        target = activity
    }

    constructor(activity: BreakThroughLevelListActivity) {
        kind = 14
        target = activity
    }

    /**
     * Kind 15 has no case of its own in onItemClick and is handled by its else branch.
     */
    constructor(fragment: MyWrongWordBookListFragment) {
        kind = 15
        target = fragment
    }

    /**
     * Binds the activity's surface holder to its player, refreshes progress once, then starts the
     * periodic progress updates.
     */
    override fun onPrepared(player: IMediaPlayer?) {
        val activity = target as MediaPlayerActivity
        activity.mediaPlayer?.setDisplay(activity.surfaceHolder)
        activity.updateProgress()
        // The handler doubles as a started flag, so only the first prepare with no handler creates
        // one and posts ProgressUpdater after 1000 ms; later prepares do not queue a second
        // updater.
        if (activity.handler == null) {
            activity.handler = Handler()
            activity.handler?.postDelayed(ProgressUpdater(activity), 1000)
        }
    }

    /**
     * Reads the wheel's current text, parses it with the wheel's shared date format and passes the
     * Date to the view's dateSetListener; on a ParseException the trace is printed and the
     * listener is not called.
     */
    fun onTimeChanged() {
        val view = target as TimePickerCustomView
        try {
            val wheel = view.wheelTime
            val dateStr = wheel.time
            val simpleDateFormat = TimeWheel.dateFormat
            val date2 = simpleDateFormat.parse(dateStr)
            view.dateSetListener?.onDateSelected(date2)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * While useCurrentRange is true the picked date becomes the start, otherwise the end; setting
     * the start may also push the end date forward.
     */
    override fun onDateSelected(date: Date?) {
        val popup = target as DateRangePopup

        if (popup.useCurrentRange) {
            popup.startCalendar.time = date
            popup.updateStartText()
            // A null monthOffset means a five-month window, and -1 switches the end-date check off
            // entirely.
            val offset = popup.monthOffset
            if (offset == null || offset != -1) {
                val calendar = Calendar.getInstance(Locale.CHINESE)
                calendar.time = popup.startCalendar.time
                calendar.add(Calendar.MONTH, offset ?: 5)

                // Example with offset null: start 10 Jan gives max 10 Jun; an end of 20 Jun (not
                // below max) or of 5 Jan (before start) is replaced by 11 Jan, while an end of 1
                // Mar is kept.
                val startTime = popup.startCalendar.timeInMillis
                val maxTime = calendar.timeInMillis
                val endTime = popup.endCalendar.timeInMillis

                // move the end date to the day after the start when it falls outside the allowed range
                if (!(startTime <= endTime && endTime < maxTime)) {
                    popup.endCalendar.time = Calendar.getInstance(Locale.CHINESE).apply {
                        time = popup.startCalendar.time
                        add(Calendar.DAY_OF_MONTH, 1)
                    }.time
                    popup.updateEndText()
                }
            }
        } else {
            popup.endCalendar.time = date
            popup.updateEndText()
        }
    }

    /**
     * Dispatches a row tap by kind; position indexes the clicked adapter's data, though most
     * branches read the data from the target's own adapter instead.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            // Kind 3: an option is selected and submit enabled only while the option adapter
            // exists and is not showing results; once results are shown, taps do nothing.
            3 -> { // CourseUnitQuestionMainActivity
                val activity = target as CourseUnitQuestionMainActivity
                val adapter = activity.optionAdapter
                if (adapter?.showResult == false) {
                    adapter.setSelectedPosition(position)
                    activity.setSubmitEnabled(true)
                }
            }
            // Kind 5: the same rule as kind 3, but it enables the rtv_submit view found through
            // the activity's view cache.
            5 -> { // QuestionBankBreakThroughActivity
                val activity = target as QuestionBankBreakThroughActivity
                val adapter = activity.optionAdapter
                if (adapter?.showResult == false) {
                    adapter.selectedPosition = position
                    (activity.findCachedViewById(R.id.rtv_submit) as RTextView).isEnabled = true
                }
            }
            6 -> { // MyWrongWordLogListFragment
                val fragment = target as MyWrongWordLogListFragment
                val adapter = fragment.adapter
                // In edit mode a tap flips the row map's isSelect flag (missing counts as false)
                // and redraws only that row; positions outside the data are skipped.
                if (adapter?.editMode == true) {
                    if (adapter != null) {
                        if (position in adapter.data.indices) {
                            val body = adapter.data[position] as MutableMap<String, Any?>
                            body["isSelect"] = !MapUtils.getValue(adapter.data[position], "isSelect", false) as Boolean
                            adapter.notifyItemChanged(position)
                        }
                    }
                } else {
                    // Outside edit mode the row's logId is converted through its text, so it must
                    // print as a plain integer; the detail screen gets logId and the tapped
                    // position.
                    val item = adapter?.data?.get(position) as? HashMap<*, *>
                    val logId = item?.get("logId")?.toString()?.toInt()
                    if (logId != null) {
                        val context = fragment.context
                        if (context != null) {
                            val intent = Intent(context, MyWrongWordDetailActivity::class.java)
                            intent.putExtra("logId", logId)
                            intent.putExtra("position", position)
                            context.startActivity(intent)
                        }
                    }
                }
            }
            7 -> { // GrammarTotalActivity
                val activity = target as GrammarTotalActivity
                // ignore clicks within 800 ms of the previous one
                val currentTime = System.currentTimeMillis()
                // ClickGuard.lastClickTime is shared by kinds 7, 12 and 14 and is updated even for
                // dropped taps. For example, taps at 0, 500 and 1100 ms: 500 is dropped (gap 500),
                // and 1100 is also dropped because the gap to 500 is only 600.
                val isClickAllowed = currentTime - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTime
                if (isClickAllowed) {
                    val adapter = activity.adapter
                    val item = adapter?.data?.get(position) as Map<*, *>?
                    if (item != null) {
                        val typeId = MapUtils.getValue(item, "typeId", "")
                        // With hideUnlock the grammar list opens with lexiconId, typeId and
                        // typeName. Otherwise a two-button dialog tagged lockCourseUnitDialog
                        // shows qoeMessage, with EmptyAction on the first button and
                        // CloseTotalAction on the second.
                        if (activity.hideUnlock) {
                            val lexiconId = activity.lexiconId
                            val typeName = MapUtils.getValue(item, "typeName", "")
                            val context = activity
                            val intent = Intent(context, GrammarDetailListActivity::class.java)
                            intent.putExtra("lexiconId", lexiconId)
                            intent.putExtra("typeId", typeId)
                            intent.putExtra("typeName", typeName)
                            context.startActivity(intent)
                        } else {
                            DialogHelper.showDoubleToastWithCallbacks(
                                activity.supportFragmentManager,
                                "lockCourseUnitDialog",
                                "温馨提示",
                                activity.qoeMessage,
                                "取消",
                                "解锁",
                                true,
                                EmptyAction,
                                CloseTotalAction(activity)
                            )
                        }
                    }
                }
            }
            8 -> { // QuestionHomeFragment
                val fragment = target as QuestionHomeFragment
                // Nothing happens unless checkLogin passes. bookId must be a Number (default 0)
                // and is passed to IntentBuilder as text, while bookName goes in as a separate
                // extra.
                if (LoginNavigator.checkLogin(fragment.requireContext())) {
                    val item = adapter.data[position] as? Map<String, Any?>
                    if (item != null) {
                        val bookId = (MapUtils.getValue(item, "bookId", 0) as Number).toInt()
                        val bookName = MapUtils.getValue(item, "bookName", "").toString()
                        val context = fragment.context
                        if (context != null) {
                            val intent = IntentBuilder.build(context, CourseUnitListActivity::class.java, "bookId", bookId.toString())
                            intent.putExtra("bookName", bookName)
                            context.startActivity(intent)
                        }
                    }
                }
            }
            // Kind 9: a non-null row hands its zone to onSelectedListener and closes the popup;
            // the soft keyboard is hidden on every tap, even when the row is null.
            9 -> { // CountryCodePopup
                val popup = target as CountryCodePopup
                val item = popup.adapter?.data?.get(position) as AreaCodeBean?
                if (item != null) {
                    popup.onSelectedListener(item.zone)
                    popup.dismiss()
                }
                popup.searchEditText?.let { KeyboardUtils.hideSoftInput(it) }
            }
            10 -> { // VipMemberCenterActivity2
                val activity = target as VipMemberCenterActivity2
                // A null price adapter counts as selection 0. updatePriceView runs before
                // selectedPosition changes, so it sees the old selection. Example: selected 1, tap
                // 3 calls updatePriceView(3), sets 3 and redraws rows 3 and 1; tapping 3 again
                // does nothing.
                if ((activity.priceAdapter?.selectedPosition ?: 0) != position) {
                    activity.updatePriceView(position)
                }
                val priceAdapter = activity.priceAdapter
                if (priceAdapter != null) {
                    val oldPosition = priceAdapter.selectedPosition
                    if (oldPosition != position) {
                        priceAdapter.selectedPosition = position
                        priceAdapter.notifyItemChanged(position)
                        priceAdapter.notifyItemChanged(oldPosition)
                    }
                }
            }
            11 -> { // MyGoldCoinDetailActivity
                val activity = target as MyGoldCoinDetailActivity
                // Empty data yields -1, so any tap calls selectCoin; a null adapter yields 0.
                // Selection moves and both affected rows are redrawn, as in kind 10.
                val selected = activity.sellsAdapter?.let {
                    if (it.data.isEmpty()) -1 else it.selectedPosition
                } ?: 0
                if (selected != position) {
                    activity.selectCoin(position)
                }
                val sellsAdapter = activity.sellsAdapter
                if (sellsAdapter != null) {
                    val oldPosition = sellsAdapter.selectedPosition
                    if (oldPosition != position) {
                        sellsAdapter.selectedPosition = position
                        sellsAdapter.notifyItemChanged(position)
                        sellsAdapter.notifyItemChanged(oldPosition)
                    }
                }
            }
            12 -> { // StudyReportShareActivity
                val activity = target as StudyReportShareActivity
                // ignore clicks within 800 ms of the previous one
                val currentTime = System.currentTimeMillis()
                val isClickAllowed = currentTime - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTime
                if (isClickAllowed) {
                    val adapter = activity.adapter
                    val item = adapter?.data?.get(position) as ShareItemInfo?
                    if (item != null) {
                        // The row with id 9 runs ShareReportCallback through SchedulerTransformer
                        // and delivers the result to ShareReportHandler. Other ids map to a share
                        // platform: 1 to WeChat chats, 2 to Moments; 6, 7 and all others map to
                        // null and share nothing.
                        if (item.id == "9") {
                            Observable.create(ShareReportCallback)
                                .compose(SchedulerTransformer())
                                .subscribe(
                                    ShareReportHandler(activity)
                                )
                        } else {
                            val path = activity.sharePath
                            val platform = when (item.id) {
                                "1" -> Wechat.NAME
                                "2" -> WechatMoments.NAME
                                "6", "7" -> null
                                else -> null
                            }
                            if (platform != null) {
                                // The share carries a fixed title and the activity's sharePath as
                                // image; text, link and imageUrl come from ShareInfo's own values.
                                val info = ShareInfo(title = "我的学习报告", imagePath = path)
                                ShareHelper.share(
                                    activity,
                                    platform,
                                    false,
                                    info.text,
                                    info.title,
                                    info.link,
                                    info.imageUrl,
                                    info.imagePath
                                )
                            }
                        }
                    }
                }
            }
            13 -> { // StudyReportPopup
                val popup = target as StudyReportPopup
                // The popup's adapter must be non-null here; the row and position go to the
                // listener if one is set, and the popup closes either way.
                popup.listener?.onItemClick(popup.adapter!!.data[position], position)
                popup.dismiss()
            }
            14 -> { // BreakThroughLevelListActivity
                val activity = target as BreakThroughLevelListActivity
                // ignore clicks within 800 ms of the previous one
                val currentTime = System.currentTimeMillis()
                val isClickAllowed = currentTime - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTime
                if (isClickAllowed) {
                    val adapter = activity.adapter
                    val data = adapter?.data
                    if (data != null) {
                        // A row is enterable if it is first, or if passIden or ongoing is 0. Both
                        // keys default to 1, so a later row lacking them is not enterable.
                        val item = data[position] as Map<*, *>?
                        if (position == 0 || (MapUtils.getValue(item, "passIden", 1) as Number).toInt() == 0
                            || (MapUtils.getValue(item, "ongoing", 1) as Number).toInt() == 0) {
                            val isActive = (activity.findCachedViewById(R.id.custom_sell) as CustomExperienceAndSellView)
                                .experienceActive
                            // When the sell view's experience is active, the level opens (with a
                            // toast first if qoe is 0): showType 0 opens vocabulary, else the
                            // question bank, both with lexiconId and levelId. When inactive, a
                            // lockThroughQuestionDialog offers NoOpAction or OpenCashierAction.
                            if (isActive) {
                                if (activity.qoe == 0) {
                                    ToastUtils.showShort("正在体验题库闯关")
                                }
                                val levelId = MapUtils.getValue(item, "levelId", "")
                                if (activity.showType == 0) {
                                    val lexiconId = activity.lexiconId
                                    val context = activity
                                    val intent = Intent(context, VocabularyBreakThroughActivity::class.java)
                                    intent.putExtra("lexiconId", lexiconId)
                                    intent.putExtra("levelId", levelId)
                                    context.startActivity(intent)
                                } else {
                                    val lexiconId = activity.lexiconId
                                    val context = activity
                                    val intent = Intent(context, QuestionBankBreakThroughActivity::class.java)
                                    intent.putExtra("lexiconId", lexiconId)
                                    intent.putExtra("levelId", levelId)
                                    context.startActivity(intent)
                                }
                            } else {
                                DialogHelper.showDoubleToastWithCallbacks(
                                    activity.supportFragmentManager,
                                    "lockThroughQuestionDialog",
                                    "温馨提示",
                                    activity.qoeMessage,
                                    "取消",
                                    "解锁",
                                    true,
                                    NoOpAction,
                                    OpenCashierAction(activity)
                                )
                            }
                        }
                    }
                }
            }
            else -> { // MyWrongWordBookListFragment
                // Kind 15 and any kind without its own case: a non-null row opens the wrong-word
                // book detail with bookId and bookName, each defaulting to an empty string.
                val fragment = target as MyWrongWordBookListFragment
                val item = fragment.adapter?.data?.get(position) as Map<Any, Any?>?
                if (item != null) {
                    MyWrongWordBookDetailActivity.launch(
                        fragment.context,
                        MapUtils.getValue(item, "bookId", ""),
                        MapUtils.getValue(item, "bookName", "")
                    )
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads the listen book list with the REFRESH load status.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val activity = target as ListenBookListActivity
        activity.loadData(LoadStatus.REFRESH)
    }
}
