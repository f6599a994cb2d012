/*
 * Routes callbacks from keyboards, refresh layouts, list adapters, a date picker and a media
 * player to the screen or popup that registered them. Each public constructor takes one owner type
 * and stores a fixed integer kind with it. Every interface method casts owner to the one type it
 * serves, so an instance must only be registered for the callbacks of its own kind; any other
 * pairing fails with a ClassCastException. Only onItemClick branches on kind, and the remaining
 * callbacks each serve a single owner type. Debounced branches share ClickGuard.lastClickTime, so
 * a click in one screen can suppress a click in another within 800 ms.
 */
package app.dispatch3

import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import android.os.Bundle
import android.view.View
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.viewpager.widget.ViewPager
import app.click.listener.ClickGuard
import app.dialog3.DialogHelper
import app.exam.callbacks.CourseUnitRefreshAction
import app.exam.callbacks.NoOpAction
import app.exam.callbacks.NoOpAction2
import app.exam.callbacks.QuestionBankLoadAction
import app.exam.callbacks.QuestionBankRetryAction
import app.exam.callbacks.QuestionBankStartAction
import app.media.MediaHost
import app.media.PreferenceStore
import app.popup2.DateRangePickerPopup
import utils.MapUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telriro.word.base.MyApplication
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.ui.account.activity.InviteTeacherRecordActivity
import com.telriro.word.ui.course.activity.CourseDetailVideoListActivity
import com.telriro.word.ui.course.model.Video
import com.telriro.word.ui.exam.activity.CourseUnitLevelListActivity
import com.telriro.word.ui.exam.activity.CourseUnitListActivity
import com.telriro.word.ui.exam.activity.ExamMainActivity
import com.telriro.word.ui.exam.activity.ExamQuestionBankActivity
import com.telriro.word.ui.exam.activity.MyWrongQuestionDetailActivity
import com.telriro.word.ui.exam.fragment.ExamBaseFragment
import com.telriro.word.ui.exam.fragment.MyWrongQuestionLogListFragment
import com.telriro.word.ui.grammar.activity.GrammarDetailActivity
import com.telriro.word.ui.grammar.activity.GrammarDetailListActivity
import com.telriro.word.ui.index.fragment.HomeFragment
import com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity
import com.telriro.word.ui.user.fragment.UserEducationSelectedFragment
import com.telriro.word.ui.wordBook.activity.MyMarkWordDetailListActivity
import com.telriro.word.ui.wordBook.activity.WordBookDetailActivity
import com.telriro.word.ui.wordBook.activity.WordBookStudyResultActivity
import com.telriro.word.ui.wordBook.activity.WordDetailActivity
import com.telriro.word.ui.wordBook.fragment.MarkWordsListFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import exam.popup.ExamAnswerSheetPopup
import popup.VoiceTypePopup
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener

/**
 * Shared listener; [kind] tells which [owner] the callback belongs to.
 */
class CallbackDispatcher private constructor(
    val kind: Int,
    val owner: Any
) : InputConnectionCompat.OnCommitContentListener,
    OnRefreshListener, OnLoadMoreListener,
    OnItemClickListener,
    OnTimeSelectChangeListener,
    IMediaPlayer.OnErrorListener {

    /**
     * Kind 0 pairs with onCommitContent, the only callback that casts owner to View.
     */
    constructor(view: View) : this(0, view)

    /**
     * Kind 1 is consumed by onRefresh, which reloads this activity's data in refresh mode.
     */
    constructor(activity: InviteTeacherRecordActivity) : this(1, activity)

    constructor(activity: CourseDetailVideoListActivity) : this(2, activity)

    constructor(activity: CourseUnitListActivity) : this(3, activity)

    /**
     * Kind 4 takes the paper-unlock path in onItemClick.
     */
    constructor(activity: ExamQuestionBankActivity) : this(4, activity)

    /**
     * Kind 5 is the owner type onLoadMore expects, so it is used as a load-more listener rather
     * than an item listener.
     */
    constructor(fragment: ExamBaseFragment) : this(5, fragment)

    constructor(fragment: MyWrongQuestionLogListFragment) : this(6, fragment)

    constructor(popup: ExamAnswerSheetPopup) : this(7, popup)

    constructor(activity: GrammarDetailListActivity) : this(8, activity)

    constructor(fragment: HomeFragment) : this(9, fragment)

    constructor(activity: JapaneseSyllablesActivity) : this(10, activity)

    /**
     * Kind numbers follow no constructor order: 12 here, 11 and 13 for the popups below, 17 for
     * the media host.
     */
    constructor(fragment: UserEducationSelectedFragment) : this(12, fragment)

    constructor(activity: MyMarkWordDetailListActivity) : this(14, activity)

    constructor(activity: WordBookStudyResultActivity) : this(15, activity)

    /**
     * Kind 16 has no explicit branch; it reaches onItemClick's else branch, which is the only
     * branch for MarkWordsListFragment.
     */
    constructor(fragment: MarkWordsListFragment) : this(16, fragment)

    constructor(popup: VoiceTypePopup) : this(11, popup)

    /**
     * Kind 13 pairs with onTimeSelectChanged.
     */
    constructor(popup: DateRangePickerPopup) : this(13, popup)

    /**
     * Kind 17 pairs with onError.
     */
    constructor(host: MediaHost) : this(17, host)

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, bundle: Bundle?): Boolean {
        // Owner must be the View given to the kind-0 constructor.
        val view = owner as View
        return receiveContent(
            view,
            inputContentInfo,
            flags,
            bundle
        )
    }

    /** The view takes the committed content (e.g. a keyboard image), granted read access where the IME asks for it. */
    private fun receiveContent(view: View, info: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        // Starts as the caller's bundle and is replaced by a copy only when a read grant is
        // requested, so the original bundle is never modified.
        var extras = opts
        // The grant is attempted only on API 25 or later and only when the IME sets the
        // read-permission flag; otherwise the content URI is passed on without an explicit grant.
        if (Build.VERSION.SDK_INT >= 25 && flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
            try {
                // If the grant fails, the commit is reported as not handled instead of handing the
                // view a URI it may not be able to read.
                info.requestPermission()
            } catch (e: Exception) {
                return false
            }
            // Copies the incoming extras, or starts from an empty bundle when none came, and adds
            // the platform input-content object under the key ContentInfoCompat receivers look
            // for. The receiver can then reach the original object, for example to release the
            // grant.
            extras = Bundle(opts ?: Bundle()).apply { putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info.unwrap() as Parcelable?) }
        }
        // The clip carries a single item, the committed content URI, described by the IME's MIME
        // description.
        val clip = ClipData(info.description, ClipData.Item(info.contentUri))
        val payload = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD).setLinkUri(info.linkUri).setExtras(extras).build()
        // performReceiveContent returns whatever part of the payload the view did not consume, so
        // null means the whole payload was taken and the commit counts as handled.
        return ViewCompat.performReceiveContent(view, payload) == null
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val refresh = owner as InviteTeacherRecordActivity
        // Pull-to-refresh on the invite record list reloads with REFRESH status; the layout passed
        // in is not used.
        refresh.loadData(LoadStatus.REFRESH)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val examBaseFragment = owner as ExamBaseFragment
        // The page-advance logic runs only when the fragment sits inside ExamMainActivity;
        // otherwise only the load-more indicator is closed.
        val examMainActivity = examBaseFragment.activity
        if (examMainActivity is ExamMainActivity) {
            // An index of -1 means the fragment has no known page index, so no advance happens.
            val nextIndex = examBaseFragment.currItemIndex
            if (nextIndex != -1) {
                // Example: a fragment at index 2 moves the pager to page 3.
                val newIndex = nextIndex + 1
                val viewPager = examMainActivity.findCachedViewById(R.id.vp) as ViewPager?
                viewPager?.currentItem = newIndex
                // The pager item is set before this bound check. With three fragments and newIndex
                // 3, nothing is scrolled, and the pager gets an index past its last page.
                if (newIndex < examMainActivity.fragments.size) {
                    val fragment = examMainActivity.fragments[newIndex] as? ExamBaseFragment
                    // The new page's list is asked to scroll to the top when it is ready, so the
                    // next question opens at its start.
                    fragment?.scrollToPositionWhenReady(0)
                }
            }
        }
        (refreshLayout as SmartRefreshLayout).finishLoadMore(true)
    }

    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            2 -> {
                val courseDetailVideoListActivity = owner as CourseDetailVideoListActivity
                val video = courseDetailVideoListActivity.adapter?.data?.get(position) as Video?
                if (video != null) {
                    // Videos whose state is FINISH open the finished download; every other state
                    // plays the video.
                    if ("FINISH" == video.state) {
                        courseDetailVideoListActivity.openFinishDownload(video)
                    } else {
                        courseDetailVideoListActivity.playVideo(video)
                    }
                }
            }
            3 -> {
                val courseUnitListActivity = owner as CourseUnitListActivity
                val adapter = courseUnitListActivity.adapter
                if (adapter != null) {
                    // Rows are untyped maps; MapUtils.getValue supplies the given default when a
                    // key is absent.
                    val map = adapter.data[position] as Map<String, Any?>?
                    if (map != null) {
                        val courseId = MapUtils.getValue(map, "courseId", "") as String
                        // gratisIden defaults to "1" and is read as a string here, unlike the
                        // integer read in kind 4.
                        val gratisIden = MapUtils.getValue(map, "gratisIden", "1") as String
                        // With qoeValue 0 the unit opens without any lock check; only nonzero
                        // values consult the adapter's gratis state.
                        if (courseUnitListActivity.qoeValue == 0) {
                            val bookId = courseUnitListActivity.bookId
                            val bookName = courseUnitListActivity.bookName
                            val intent = Intent(courseUnitListActivity, CourseUnitLevelListActivity::class.java)
                            intent.putExtra("courseId", courseId)
                            intent.putExtra("bookId", bookId)
                            intent.putExtra("bookName", bookName)
                            courseUnitListActivity.startActivity(intent)
                        } else {
                            val i = courseUnitListActivity.adapter!!.getGratisState(gratisIden)
                            // States 0 and 1 open the unit, 2 shows the unlock dialog, and any
                            // other value makes the click do nothing.
                            if (i == 0 || i == 1) {
                                val bookId = courseUnitListActivity.bookId
                                val bookName = courseUnitListActivity.bookName
                                val intent = Intent(courseUnitListActivity, CourseUnitLevelListActivity::class.java)
                                intent.putExtra("courseId", courseId)
                                intent.putExtra("bookId", bookId)
                                intent.putExtra("bookName", bookName)
                                courseUnitListActivity.startActivity(intent)
                            } else if (i == 2) {
                                val lockContent = MyApplication.context.resources.getString(R.string.course_unit_unlock_tips)
                                val bookName = courseUnitListActivity.bookName
                                // The tip string is formatted with the book name, or with a fixed
                                // fallback label when the name is null or empty.
                                val content = String.format(Locale.CHINESE, lockContent, if (bookName.isNullOrEmpty()) "同步题库" else bookName)
                                val supportFragmentManagers = courseUnitListActivity.supportFragmentManager
                                // The first action is bound to the cancel button and does nothing;
                                // the second is bound to unlock and receives the activity to
                                // refresh the unit list.
                                DialogHelper.showDoubleToastWithCallbacks(
                                    supportFragmentManagers,
                                    "lockCourseUnitDialog",
                                    "温馨提示",
                                    content,
                                    "取消",
                                    "解锁",
                                    true,
                                    NoOpAction.INSTANCE,
                                    CourseUnitRefreshAction(courseUnitListActivity)
                                )
                            }
                        }
                    }
                }
            }
            4 -> {
                val that = owner as ExamQuestionBankActivity
                val map = that.adapter?.data?.get(position) as Map<String, Any?>?
                if (map != null) {
                    val paperId = MapUtils.getValue(map, "paperId", "") as String
                    val paperName = MapUtils.getValue(map, "paperName", "") as String
                    // Both this count and the dialog text read goldCoinCount through MapUtils with
                    // default 0, so a missing key shows and charges 0.
                    val goldCoinCount = (MapUtils.getValue(map, "goldCoinCount", 0) as Number).toInt()
                    // This value comes from the goldCoinCount key and is only tested for presence;
                    // the gratisIden key is read on the next line.
                    val gratisIden = map["goldCoinCount"] as Int?
                    val gratisIden1 = map["gratisIden"] as Int?
                    val unlock = (MapUtils.getValue(map, "unlock", 1) as Number).toInt()
                    // Example: goldCoinCount 10, gratisIden 0 gives state 1, which opens. With
                    // gratisIden 1 and unlock 0 the state is 2, which also opens; with unlock 1 it
                    // is 3, which is locked. Both keys absent gives 0.
                    val gratisState = if (gratisIden == null && gratisIden1 == null) {
                        0
                    } else if (gratisIden1 == null || gratisIden1 != 0) {
                        if (unlock == 0) 2 else 3
                    } else {
                        1
                    }
                    if (gratisState == 0 || gratisState == 1 || gratisState == 2) {
                        that.onLexiconClick(paperId, paperName)
                    } else if (gratisState == 3) {
                        // With qoe 0 a locked paper is offered as a trial. Any other qoe value
                        // shows the unlock prompt instead.
                        if (that.qoe == 0) {
                            // The call with false is made before the dialog is shown, so the trial
                            // dialog is not repeated on later clicks once that check stops
                            // passing.
                            if (PreferenceStore.firstUsePaper(null)) {
                                PreferenceStore.firstUsePaper(false)
                                val supportFragmentManagers = that.supportFragmentManager
                                val lockContent = MyApplication.context.resources.getString(R.string.paper_experience_tips)
                                val content = String.format(Locale.CHINESE, lockContent, goldCoinCount.toString())
                                DialogHelper.showDoubleToastWithCallbacks(
                                    supportFragmentManagers,
                                    "lockPaperDialog",
                                    "",
                                    content,
                                    "我先体验",
                                    "解锁",
                                    true,
                                    QuestionBankLoadAction(that, paperId, paperName),
                                    QuestionBankStartAction(that, paperId, paperName, goldCoinCount)
                                )
                            } else {
                                // After the first trial prompt, locked papers open directly while
                                // qoe stays 0.
                                that.onLexiconClick(paperId, paperName)
                            }
                        } else {
                            // This local val shadows the class property kind inside this branch;
                            // it holds a paper-type label, with paperType 0 choosing the first
                            // label.
                            val kind = if (that.paperType == 0) "真题" else "模拟题"
                            val lockContent = MyApplication.context.resources.getString(R.string.paper_unlock_tips)
                            // A non-empty server message replaces the formatted tip, which takes
                            // the type label, paper name and coin count.
                            val msg = if (that.qoeMsg.isNullOrEmpty()) {
                                String.format(Locale.CHINESE, lockContent, kind, paperName, MapUtils.getValue(map, "goldCoinCount", 0))
                            } else {
                                that.qoeMsg
                            }
                            val supportFragmentManagers = that.supportFragmentManager
                            DialogHelper.showDoubleToastWithCallbacks(
                                supportFragmentManagers,
                                "lockPaperDialog",
                                "温馨提示",
                                msg,
                                "取消",
                                "解锁",
                                true,
                                NoOpAction2.instance,
                                QuestionBankRetryAction(that, paperId, paperName, goldCoinCount)
                            )
                        }
                    }
                }
            }
            6 -> {
                val that = owner as MyWrongQuestionLogListFragment
                val adapter = that.adapter
                if (adapter != null && adapter.editMode) {
                    // Flip the row's selection flag
                    if (position >= 0 && position < adapter.data.size) {
                        // Rows are mutable maps here, and a missing flag reads as false, so the
                        // first tap selects the row.
                        adapter.data[position]["isSelect"] =
                            !(MapUtils.getValue(adapter.data[position], "isSelect", false) as Boolean)
                        // Only the toggled row is rebound, so the change shows without redrawing
                        // the whole list.
                        adapter.notifyItemChanged(position)
                    }
                } else if (adapter != null) {
                    val item = adapter.data?.get(position)
                    if (item != null) {
                        val logId = item["logId"]
                        if (logId != null) {
                            val context = that.context
                            // logId is parsed from its string form, so it must hold a plain
                            // integer.
                            val convertInt = logId.toString().toInt()
                            if (context != null) {
                                val intent = Intent(context, MyWrongQuestionDetailActivity::class.java)
                                intent.putExtra("logId", convertInt)
                                // The clicked position goes with the log id, so the detail screen
                                // knows which list row it came from.
                                intent.putExtra("position", position)
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }
            7 -> {
                val that = owner as ExamAnswerSheetPopup
                val map = that.adapter?.data?.get(position) as Map<String, Any?>?
                val isTypeOne = map != null && (MapUtils.getValue(map, "type", 0) as Number).toInt() == 1
                if (!isTypeOne) {
                    // Ignore clicks within 800 ms of the previous one
                    val currentTimeMillis = System.currentTimeMillis()
                    // The timestamp is written even when the click is rejected, so each click
                    // restarts the window. Example: clicks at 0, 500 and 1000 ms leave only the
                    // first accepted, because each gap is 500 ms.
                    val canClick = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                    ClickGuard.lastClickTime = currentTimeMillis
                    if (canClick) {
                        // The popup is dismissed before the listener gets the position, so the
                        // listener runs with the sheet already closing.
                        that.dismiss()
                        that.itemListener?.onInt(position)
                    }
                }
            }
            8 -> {
                val that = owner as GrammarDetailListActivity
                val adapter = that.adapter
                if (adapter != null) {
                    val map = adapter.data[position] as Map<String, Any?>?
                    if (map != null) {
                        // grammarId defaults to an empty string when the row has none, and the
                        // intent is still sent.
                        val grammarId = MapUtils.getValue(map, "grammarId", "") as String?
                        val lexiconId = that.lexiconId
                        val typeId = that.typeId
                        val activity = Intent(that, GrammarDetailActivity::class.java)
                        // The activity's own lexicon and type ids go along with the grammar id so
                        // the detail screen opens in the same context.
                        activity.putExtra("lexiconId", lexiconId)
                        activity.putExtra("typeId", typeId)
                        activity.putExtra("grammarId", grammarId)
                        that.startActivity(activity)
                    }
                }
            }
            9 -> {
                val homeFragment = owner as HomeFragment
                val currentTimeMillis = System.currentTimeMillis()
                // Uses the same shared debounce as the answer sheet, so a recent click on another
                // screen can block this one.
                val canClick = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTimeMillis
                if (canClick) {
                    val hotBookAdapter = homeFragment.hotBookAdapter
                    if (hotBookAdapter != null) {
                        val item = hotBookAdapter.data[position] as Map<String, Any?>?
                        if (item != null) {
                            val bookId = MapUtils.getValue(item, "bookId", "") as String?
                            if (bookId != null) {
                                // Opens the book detail for the hot book at the clicked position;
                                // a missing bookId yields an empty string, not null, so the start
                                // call still runs.
                                WordBookDetailActivity.start(homeFragment.context, bookId)
                            }
                        }
                    }
                }
            }
            10 -> {
                val japaneseSyllablesActivity = owner as JapaneseSyllablesActivity
                // A tapped syllable turns off alternate voice and records the playing position
                // before playback, so later state reads see the tapped item.
                japaneseSyllablesActivity.alternateVoice = false
                japaneseSyllablesActivity.playingPosition = position
                japaneseSyllablesActivity.playVoice(position)
            }
            11 -> {
                val voiceTypePopup = owner as VoiceTypePopup
                val adapter = voiceTypePopup.adapter
                // With no adapter the current index counts as 0, so tapping position 0 then does
                // nothing.
                val j = adapter?.checkedIndex ?: 0
                // Tapping the already-checked voice does nothing and leaves the popup open.
                if (j != position) {
                    if (adapter != null && adapter.checkedIndex != position) {
                        adapter.checkedIndex = position
                        adapter.notifyDataSetChanged()
                    }
                    // The listener is notified and the popup dismissed only when the choice
                    // changes.
                    voiceTypePopup.listener?.onInt(position)
                    voiceTypePopup.dismiss()
                }
            }
            12 -> {
                val userEducationSelectedFragment = owner as UserEducationSelectedFragment
                val currentTimeMillis = System.currentTimeMillis()
                val canClick = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTimeMillis
                if (canClick) {
                    val adapter = userEducationSelectedFragment.adapter
                    if (adapter != null) {
                        val item = adapter.data[position] as String?
                        if (item != null) {
                            // The fragment reports a single-item list, tagged with its class name
                            // as the source.
                            userEducationSelectedFragment.listener?.onTypeSelected(UserEducationSelectedFragment::class.java.name, listOf(item))
                        }
                    }
                }
            }
            14 -> {
                val that = owner as MyMarkWordDetailListActivity
                val adapter = that.adapter
                if (adapter != null) {
                    // In select mode a tap toggles the row through the selection helper instead of
                    // opening details.
                    if (adapter.selectMode) {
                        that.selectionHelper?.toggleItem(position)
                    } else {
                        // Collects the wordId of every row, not just the tapped one, so the detail
                        // screen can page through the whole list starting at toIndex.
                        val ids = that.adapter?.data
                            ?.map { MapUtils.getValue(it as Map<String, Any?>, "wordId", "") as String }
                        // The list is copied into an ArrayList because putExtra accepts that
                        // concrete serializable type.
                        val wordIds = ArrayList(ids!!)

                        val labelType = that.labelType
                        val bookName = that.bookName
                        val activity = Intent(that, WordDetailActivity::class.java)
                        activity.putExtra("wordId", wordIds)
                        activity.putExtra("toIndex", position)
                        activity.putExtra("labelType", labelType)
                        activity.putExtra("bookName", bookName)
                        that.startActivity(activity)
                    }
                }
            }
            15 -> {
                val what = owner as WordBookStudyResultActivity
                val currentTimeMillis = System.currentTimeMillis()
                val canClick = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTimeMillis
                if (canClick) {
                    // Reads rows from the adapter passed to the callback rather than from a field
                    // on the activity; a row that is not a map is skipped.
                    val map = baseQuickAdapter.data[position] as? Map<String, Any?>
                    if (map != null) {
                        val id = MapUtils.getValue(map, "wordId", "") as String
                        // Opens a one-word list at index 0 with labelType 1 and no book name,
                        // unlike the full-list navigation in kind 14.
                        val list = arrayListOf(id)
                        val activity = Intent(what, WordDetailActivity::class.java)
                        activity.putExtra("wordId", list)
                        activity.putExtra("toIndex", 0)
                        activity.putExtra("labelType", 1)
                        activity.putExtra("bookName", null as String?)
                        what.startActivity(activity)
                    }
                }
            }
            else -> {
                // Any kind without its own branch lands here and is cast to MarkWordsListFragment,
                // so in practice only kind 16 should reach it.
                val that = owner as MarkWordsListFragment
                val adapter = that.adapter
                if (adapter != null) {
                    val book = adapter.data[position] as Map<String, Any?>?
                    if (book != null) {
                        val context = that.context
                        val bookId = MapUtils.getValue(book, "bookId", "") as String
                        val bookName = MapUtils.getValue(book, "bookName", "") as String
                        val labelType = that.labelType
                        // Navigation is skipped when the fragment has no context, such as after it
                        // is detached.
                        if (context != null) {
                            val activity1 = Intent(context, MyMarkWordDetailListActivity::class.java)
                            activity1.putExtra("bookId", bookId)
                            activity1.putExtra("bookName", bookName)
                            activity1.putExtra("labelType", labelType)
                            context.startActivity(activity1)
                        }
                    }
                }
            }
        }
    }

    override fun onTimeSelectChanged(date: Date) {
        val that = owner as DateRangePickerPopup
        // When useDefaultRange is set, a scroll of the picker edits the start date; otherwise it
        // edits the end date.
        if (that.useDefaultRange) {
            that.startCalendar.time = date
            that.updateStartDateText()
            // A monthOffset of -1 turns off the end-date correction; null falls back to 5 months.
            if (that.monthOffset == null || that.monthOffset != -1) {
                val tmpC = Calendar.getInstance(Locale.CHINESE)
                tmpC.time = that.startCalendar.time
                // Field 2 is Calendar.MONTH, so tmpC is the start date plus the allowed number of
                // months.
                tmpC.add(2, that.monthOffset ?: 5)
                val tmpS = that.startCalendar.timeInMillis
                val tmpE = tmpC.timeInMillis
                val tmpE2 = that.endCalendar.timeInMillis
                // Example: start 10 January with offset 5 gives a limit of 10 June. An end before
                // the start, or on or after 10 June, is reset.
                if (tmpS > tmpE2 || tmpE2 >= tmpE) {
                    that.endCalendar.time = Calendar.getInstance(Locale.CHINESE).apply {
                        time = that.startCalendar.time
                        // Field 5 is Calendar.DAY_OF_MONTH, so the corrected end falls one day
                        // after the start.
                        add(5, 1)
                    }.time
                    that.updateEndDateText()
                }
            }
        } else {
            that.endCalendar.time = date
            that.updateEndDateText()
        }
    }

    override fun onError(iMediaPlayer: IMediaPlayer, i: Int, i2: Int): Boolean {
        val mVideoCallback = (owner as MediaHost).videoCallback
        // Error code -38 is not forwarded; any other error reaches the host's video callback when
        // one is set.
        if (mVideoCallback != null && i != -38) {
            mVideoCallback.notifyError()
        }
        // Returning false reports the error as not handled, so the player can go on to its own
        // follow-up handling.
        return false
    }
}
