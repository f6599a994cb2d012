package app.callbacks

import android.content.ClipData
import android.content.Intent
import android.view.View
import androidx.core.util.Predicate
import androidx.recyclerview.widget.RecyclerView
import app.click.listener.ClickGuard
import util.ClipboardHelper
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telriro.commonlib.view.customView.CountDownView
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MediaPlayerActivity
import com.telriro.word.ui.account.activity.InviteTeacherIncomeRecordActivity
import com.telriro.word.ui.account.activity.InviteTeacherRecordActivity
import com.telriro.word.ui.course.activity.CourseDetailVideoListActivity
import com.telriro.word.ui.course.model.Video
import com.telriro.word.ui.course.service.DownloaderService
import com.telriro.word.ui.exam.activity.ExamQuestionBankActivity
import com.telriro.word.ui.exam.activity.JLPTTypeSelectActivity
import com.telriro.word.ui.exam.fragment.ExamBaseFragment
import com.telriro.word.ui.exam.fragment.MyWrongQuestionLogListFragment
import com.telriro.word.ui.grammar.activity.GrammarDetailActivity
import com.telriro.word.ui.grammar.activity.GrammarGradeListActivity
import com.telriro.word.ui.grammar.activity.GrammarTotalActivity
import com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity
import com.telriro.word.ui.user.fragment.UserLearningStageSelectedFragment
import com.telriro.word.ui.vocabulary.activity.BreakThroughLevelListActivity
import com.telriro.word.ui.wordBook.activity.MyWrongWordBookDetailActivity
import com.telriro.word.ui.wordBook.activity.WordDetailActivity
import com.telriro.word.ui.wordBook.fragment.WordBookTestFragment
import com.telriro.word.view.customView.CustomQuestionParaphraseView
import app.dialog3.UiUtils
import app.gallery.ImageViewerLauncher
import app.media.TabLayoutMediator as XTabLayoutMediator
import listener.ConfirmDeleteListener
import popup.VoiceTypePopup
import dialog.UserStateSettingPopup as UserStateSettingDialog
import syllable.study.SyllableSelectionCallback
import tv.danmaku.ijk.media.player.IMediaPlayer
import utils.MapUtils
import utils.ViewUtils
import app.ui.list.OptionsPickerPopup
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.contrarywind.listener.OnItemSelectedListener

/**
 * Shared callback object: [kind] selects which handler runs for the wrapped [target].
 */
@Suppress("SpellCheckingInspection", "unused")
class ActionRouter private constructor(val kind: Int, val target: Any?) :
    Predicate<Any>, OnItemSelectedListener, IMediaPlayer.OnInfoListener,
    OnItemClickListener, OnItemChildClickListener, OnItemLongClickListener, XTabLayoutMediator.TabConfigurationStrategy,
    CountDownView.AddCountDownListener {

    // ── Target: Predicate ──
    constructor(t: java.util.function.Predicate<*>) : this(KIND_PREDICATE, t)

    /**
     * Each constructor fixes one of these kinds and the handlers switch on it, so values must stay
     * distinct. In d() and e() the else branch catches every kind not listed, so a new kind that
     * reaches them runs the paraphrase or syllables code.
     */
    companion object {
        private const val KIND_PREDICATE = 0
        private const val KIND_OPTIONS_PICKER = 1
        private const val KIND_MEDIA_PLAYER = 2
        private const val KIND_INVITE_TEACHER = 3
        private const val KIND_COURSE_DETAIL = 4
        private const val KIND_JLPT = 5
        private const val KIND_EXAM_FRAGMENT = 6
        private const val KIND_MY_WRONG_QUESTION_LOG = 7
        private const val KIND_GRAMMAR_GRADE = 8
        private const val KIND_LIST = 9
        private const val KIND_USER_STATE_SETTING = 10
        private const val KIND_JAPANESE_SYLLABLES = 11
        private const val KIND_USER_LEARNING_STAGE = 12
        private const val KIND_MY_WRONG_WORD_BOOK = 13
        private const val KIND_WORD_BOOK_TEST = 14
        private const val KIND_CUSTOM_QUESTION_PARAPHRASE = 15
    }

    constructor(t: OptionsPickerPopup) : this(KIND_OPTIONS_PICKER, t)
    constructor(t: MediaPlayerActivity) : this(KIND_MEDIA_PLAYER, t)
    constructor(t: com.telriro.word.ui.account.activity.InviteTeacherRecordActivity) : this(KIND_INVITE_TEACHER, t)
    constructor(t: com.telriro.word.ui.course.activity.CourseDetailVideoListActivity) : this(KIND_COURSE_DETAIL, t)
    constructor(t: com.telriro.word.ui.exam.activity.JLPTTypeSelectActivity) : this(KIND_JLPT, t)
    constructor(t: com.telriro.word.ui.exam.fragment.ExamBaseFragment) : this(KIND_EXAM_FRAGMENT, t)
    constructor(t: MyWrongQuestionLogListFragment) : this(KIND_MY_WRONG_QUESTION_LOG, t)
    constructor(t: com.telriro.word.ui.grammar.activity.GrammarGradeListActivity) : this(KIND_GRAMMAR_GRADE, t)
    constructor(t: List<*>) : this(KIND_LIST, t)
    constructor(t: UserStateSettingDialog) : this(KIND_USER_STATE_SETTING, t)
    constructor(t: com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity) : this(KIND_JAPANESE_SYLLABLES, t)
    constructor(t: com.telriro.word.ui.user.fragment.UserLearningStageSelectedFragment) : this(KIND_USER_LEARNING_STAGE, t)
    constructor(t: com.telriro.word.ui.wordBook.activity.MyWrongWordBookDetailActivity) : this(KIND_MY_WRONG_WORD_BOOK, t)
    constructor(t: WordBookTestFragment) : this(KIND_WORD_BOOK_TEST, t)
    constructor(t: CustomQuestionParaphraseView) : this(KIND_CUSTOM_QUESTION_PARAPHRASE, t)

    // ── KIND_PREDICATE: test ──
    override fun test(item: Any?): Boolean {
        // Both casts are unchecked; an item that is not a ClipData.Item throws ClassCastException.
        @Suppress("UNCHECKED_CAST")
        return (target as java.util.function.Predicate<ClipData.Item>).test(item as ClipData.Item)
    }

    // ── Single-method dispatch ──

    override fun onItemSelected(index: Int) {
        val p = target as OptionsPickerPopup
        p.selectedIndex = index
        // Throws if wheelView is null. The index is used as given, with no range check.
        p.selectedLabel = ViewUtils.getItemText(p.wheelView!!, index)
    }

    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        val p = target as MediaPlayerActivity
        when (what) {
            701 -> p.setBuffering(true)
            702 -> {
                p.setBuffering(false)
                // After buffering ends while paused, playback is not resumed. The play image is
                // hidden only when the controls are hidden.
                if (!p.isPaused) p.onBufferingEnd()
                else if (p.controlLayout?.visibility == View.GONE) p.playImage?.visibility = View.GONE
            }
        }
        // Returns true for every info code, including codes not handled above.
        return true
    }

    override fun onConfigureTab(tab: XTabLayout.Tab, position: Int) {
        // position must be within the list, and each element must be a CharSequence or null, or
        // the cast throws.
        val title = (target as List<*>)[position]
        tab.setText(title as CharSequence?)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            KIND_USER_STATE_SETTING -> {
                val dialog = target as UserStateSettingDialog; val e = dialog.adapter
                // A position of -1 clears the selection and disables selectedTextView.
                if (e != null) { e.selectedPosition = position; e.notifyDataSetChanged(); e.selectedTextView?.isEnabled = position != -1 }
            }
            KIND_USER_LEARNING_STAGE -> {
                val fragment = target as UserLearningStageSelectedFragment
                // Only items whose "type" is 1 toggle; a missing type defaults to 0 and is
                // ignored.
                if (adapter is UserLearningStageSelectedFragment.LearningStageSelectedAdapter && (MapUtils.getValue(adapter.data[position], "type", 0) as Number).toInt() == 1) {
                    val item = adapter.data[position]
                    MapUtils.put(item, "isSelected", !(MapUtils.getValue(item, "isSelected", false) as Boolean))
                    adapter.notifyItemChanged(position)
                    (fragment.findCachedViewById(R.id.rtv_confirm) as RTextView).isEnabled = !fragment.adapter?.getSelectedContents().isNullOrEmpty()
                }
            }
            KIND_GRAMMAR_GRADE -> {
                val activity = target as GrammarGradeListActivity; val e = activity.adapter
                // Missing keys fall back to their defaults; a value of another type makes the
                // String cast throw.
                if (e != null) { val d = e.data[position] as Map<*,*>?; if (d != null) { val i = MapUtils.getValue(d,"lexiconId","") as String; val n = MapUtils.getValue(d,"lexiconName","") as String; val t = Intent(activity, GrammarTotalActivity::class.java); t.putExtra("lexiconId", i); t.putExtra("lexiconName", n); activity.startActivity(t) } }
            }
            KIND_INVITE_TEACHER -> {
                val activity = target as InviteTeacherRecordActivity
                val recordAdapter = activity.adapter; val item = recordAdapter?.data?.get(position) as Map<*,*>?
                if (item != null) { val i = MapUtils.getValue(item,"teacherId","") as String; val n = MapUtils.getValue(item,"teacherName","") as String; val h = MapUtils.getValue(item,"headPicture","") as String; val e = (MapUtils.getValue(item,"earningsAmount",0f) as Number).toFloat(); val t = Intent(activity, InviteTeacherIncomeRecordActivity::class.java); t.putExtra("teacherId", i); t.putExtra("teacherName", n); t.putExtra("headPicture", h); t.putExtra("earningsAmount", e); activity.startActivity(t) }
            }
            KIND_JLPT -> {
                val activity = target as JLPTTypeSelectActivity
                // Clicks within 800 ms of the previous one are ignored; the timestamp is updated either way.
                val now = System.currentTimeMillis()
                // ClickGuard.lastClickTime is shared by every guarded handler here, so a click in
                // one screen also blocks the others for 800 ms. Example: a click at 1000 ms sets
                // it, and a click anywhere at 1500 ms is dropped.
                val allowed = now - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = now
                if (!allowed) return
                // Returns when the adapter, its data or the item is null; an out-of-range position
                // still throws.
                val item = activity.adapter?.data?.get(position) as Map<*,*>? ?: return
                // A missing "id" counts as "1"; "4" and any unknown id do nothing.
                when (MapUtils.getValue(item,"id","1") as String) {
                    "1" -> { val i = activity.jlptLevel.toString(); val c = 1; val t = Intent(activity, BreakThroughLevelListActivity::class.java); t.putExtra("lexiconId", i); t.putExtra("showType", c); activity.startActivity(t) }
                    "2" -> { val i = activity.jlptLevel.toString(); val t = Intent(activity, ExamQuestionBankActivity::class.java).putExtra("id", i).putExtra("type", 0); activity.startActivity(t) }
                    "3" -> { val i = activity.jlptLevel.toString(); val t = Intent(activity, ExamQuestionBankActivity::class.java).putExtra("id", i).putExtra("type", 1); activity.startActivity(t) }
                    "4" -> {}
                }
            }
            KIND_MY_WRONG_WORD_BOOK -> {
                val activity = target as MyWrongWordBookDetailActivity; val e = activity.adapter
                if (e != null) {
                    // In edit mode a tap toggles selection instead of opening the word.
                    if (e.selectMode) { activity.selectionController?.toggleItem(position) }
                    else { val ids = activity.adapter?.data?.map{MapUtils.getValue(it as Map<*,*>,"wordId","") as String}; val wordIds = ArrayList(ids!!); val t = Intent(activity, WordDetailActivity::class.java); t.putExtra("wordId", wordIds); t.putExtra("toIndex", position); t.putExtra("labelType", 1); t.putExtra("bookName", activity.bookName); activity.startActivity(t) }
                }
            }
            else -> {
                // KIND_CUSTOM_QUESTION_PARAPHRASE
                val p = target as CustomQuestionParaphraseView
                val now = System.currentTimeMillis()
                val allowed = now - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = now
                if (!allowed) return
                val data = adapter.data[position]
                // Items that are not maps are ignored.
                if (data is Map<*, *>) {
                    val lexiconId = MapUtils.getValue(data, "lexiconId", "") as String
                    val typeId = MapUtils.getValue(data, "typeId", "") as String
                    val grammarId = MapUtils.getValue(data, "grammarId", "") as String
                    GrammarDetailActivity.start(p.context, lexiconId, typeId, grammarId)
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            KIND_COURSE_DETAIL -> {
                val activity = target as CourseDetailVideoListActivity
                // Returns when there is no adapter, no data or no item at this position.
                val s = activity.adapter?.data?.get(position) as Video? ?: return
                when (view.id) {
                    R.id.rl_root_layout -> activity.playVideo(s)
                    R.id.view_mark ->{
                        // Marker click drives the download state: INIT becomes WAIT and starts,
                        // WAIT or DOWNLOADING becomes PAUSE, PAUSE resumes, and any other state
                        // opens the finished download.
                        when {
                            "INIT" == s.state -> {
                                // When NetworkUtils.isWifiConnected() is false, a confirm dialog carrying s is
                                // shown instead and nothing starts here.
                                if (NetworkUtils.isWifiConnected()) {
                                    // Course and state are set before putExtra so the extra
                                    // carries them.
                                    s.course = activity.courseName
                                    s.state = "WAIT"
                                    val intent = Intent(activity, DownloaderService::class.java)
                                    intent.putExtra("video", s)
                                    intent.action = "INIT"
                                    // startService can throw, for example when the app may not
                                    // start services from the background. The error is only
                                    // reported, s stays WAIT and the list is still refreshed.
                                    try{
                                        activity.startService(intent)
                                    }catch (e : Exception){
                                        e.printStackTrace()
                                        LogUtils.a("后台服务启动失败!")
                                    }
                                    activity.adapter?.notifyDataSetChanged()
                                } else activity.showDialog("提示", "不在WIFI环境下载会消耗你的流量，是否继续？", "取消", "继续", s)
                            }
                            "WAIT" == s.state || "DOWNLOADING" == s.state -> {
                                // The state is changed locally before the service is told, so the
                                // row shows PAUSE even if starting the service fails.
                                s.state = "PAUSE"
                                val intent = Intent(activity, DownloaderService::class.java)
                                intent.putExtra("video", s)
                                intent.action = "PAUSE"
                                try {
                                    activity.startService(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.a("后台服务启动失败!")
                                }
                                activity.adapter?.notifyDataSetChanged()
                            }
                            "PAUSE" == s.state -> {
                                if (NetworkUtils.isWifiConnected()) activity.startDownload(s)
                                else activity.showDialog("提示", "不在WIFI环境下载会消耗你的流量，是否继续？", "取消", "继续", s)}
                            else -> {
                                activity.openFinishDownload(s)
                            }
                        }
                    }
                }
            }
            KIND_EXAM_FRAGMENT -> {
                val fragment = target as ExamBaseFragment
                when (view.id) {
                    R.id.iv -> {
                        val now = System.currentTimeMillis()
                        val allowed = now - ClickGuard.lastClickTime >= 800L
                        ClickGuard.lastClickTime = now
                        if (!allowed) return
                        val item = fragment.adapter?.data?.get(position) as Map<*,*>? ?: return
                        // Nothing opens when the item has no "path".
                        val imagePath = item["path"] ?: return
                        ImageViewerLauncher.showImages(fragment.requireContext(), imagePath.toString(), targetView = view)
                    }
                    R.id.group_id_tv -> {
                        val s = (view as RTextView).text.toString()
                        // Empty text is neither copied nor toasted.
                        if (s.isNotEmpty()) { ClipboardHelper.copy(s); ToastUtils.showShort("题目编号($s)已复制!") }
                    }
                }
            }
            else -> {
                // KIND_JAPANESE_SYLLABLES
                val activity = target as JapaneseSyllablesActivity
                val now = System.currentTimeMillis()
                val allowed = now - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = now
                if (!allowed) return
                // voiceType falls back to 0 when there is no adapter; the popup is anchored to the
                // rcv list.
                VoiceTypePopup(activity, activity.adapter?.voiceType ?: 0, SyllableSelectionCallback(activity)).showAtCenter(activity.findCachedViewById(R.id.rcv) as RecyclerView)
            }
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val fragment = target as MyWrongQuestionLogListFragment
        val logAdapter = fragment.adapter
        // Long press does nothing in edit mode or when the fragment has no context.
        if (logAdapter != null && !logAdapter.editMode) {
            val ctx = fragment.context
            if (ctx != null) {
                // position is captured when the dialog opens; the listener acts on that index.
                UiUtils.showAlertDialog(ctx, "\u662F\u5426\u5220\u9664\u8BE5\u8BB0\u5F55?", "\u53D6\u6D88", "\u786E\u5B9A", ConfirmDeleteListener(fragment, position), false, null, 48)
            }
        }
        // Always true, so the long click is consumed even when no dialog is shown.
        return true
    }
}
