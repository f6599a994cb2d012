/*
 * Each public constructor fixes a type code and stores its screen, login config or title list as
 * target, and every callback casts target back according to that code. Item clicks handle codes 0,
 * 1, 3 and 5 and send any other code to the vocabulary branch. Child clicks handle code 2 and send
 * every other code to the word-book review branch. Tab setup and login page clicks cast target
 * without looking at type, so an instance must only be registered for the callbacks that match its
 * constructor, or the cast throws ClassCastException.
 */
package app.exam.callbacks

import android.content.Context
import android.content.Intent
import android.view.View
import app.click.listener.ClickGuard
import app.dialog3.DialogHelper
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.gallery.ImageViewerLauncher
import utils.MapUtils
import app.media.TabLayoutMediator as TabMediator
import util.ClipboardHelper
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.exam.activity.CourseUnitLevelListActivity
import com.telriro.word.ui.exam.activity.CourseUnitQuestionMainActivity
import com.telriro.word.ui.exam.activity.ListenBookStudyActivity
import com.telriro.word.ui.exam.activity.ListenBookUnitsActivity
import com.telriro.word.ui.exam.fragment.CourseBookListenFragment
import com.telriro.word.ui.index.fragment.SpeakFragment
import com.telriro.word.ui.login.config.FullPortConfig
import com.telriro.word.ui.pay.fragment.SuperVipFragment
import com.telriro.word.ui.speak.activity.ThemeTypeActivity
import com.telriro.word.ui.vocabulary.activity.VocabularyBreakThroughActivity
import com.telriro.word.ui.wordBook.activity.WordBookStudyActivity
import com.telriro.word.ui.wordBook.bean.StudyMode
import com.telriro.word.ui.wordBook.fragment.WordBookReviewListFragment
import java.util.Locale

/**
 * Shared handler for list item clicks, tab titles and login page clicks;
 * [type] selects which screen's handler runs for [target].
 */
@Suppress("UNCHECKED_CAST")
class ClickDispatcher private constructor(
    @JvmField val type: Int,
    @JvmField val target: Any
) : OnItemClickListener,
    OnItemChildClickListener,
    AuthUIControlClickListener,
    TabMediator.TabConfigurationStrategy {

    /**
     * Codes are fixed per constructor and do not follow declaration order: code 6 belongs to the
     * title-list constructor further down.
     */
    constructor(activity: CourseUnitLevelListActivity) : this(0, activity)

    constructor(activity: ListenBookUnitsActivity) : this(1, activity)

    constructor(fragment: CourseBookListenFragment) : this(2, fragment)

    constructor(fragment: SpeakFragment) : this(3, fragment)

    constructor(config: FullPortConfig) : this(4, config)

    constructor(fragment: SuperVipFragment) : this(5, fragment)

    constructor(activity: VocabularyBreakThroughActivity) : this(7, activity)

    constructor(fragment: WordBookReviewListFragment) : this(8, fragment)

    /**
     * onConfigureTab reads this list by tab position, so it needs one CharSequence per tab.
     */
    constructor(titles: List<*>) : this(6, titles)

    override fun onConfigureTab(tab: XTabLayout.Tab, position: Int) {
        val tabs = target as List<*>
        // An element that is not a CharSequence fails the cast, and a position past the end of the
        // list throws IndexOutOfBoundsException.
        tab.setText(tabs[position] as CharSequence)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (type) {
            // Level list: opens the question screen for the tapped level, passing the course and
            // book ids from the activity and the level id and name from the row, each with an
            // empty-string default.
            0 -> {
                val activity = target as CourseUnitLevelListActivity
                val levelAdapter = activity.adapter
                // With no adapter, or a null row, the tap does nothing.
                if (levelAdapter != null) {
                    val map = levelAdapter.data[position] as Map<String, Any?>?
                    if (map != null) {
                        val levelId = MapUtils.getValue(map, "id", "")
                        val name = MapUtils.getValue(map, "name", "")
                        val intent = Intent(activity, CourseUnitQuestionMainActivity::class.java)
                        intent.putExtra("courseId", activity.courseId)
                        intent.putExtra("bookId", activity.bookId)
                        intent.putExtra("levelId", levelId)
                        intent.putExtra("name", name)
                        activity.startActivity(intent)
                    }
                }
            }
            // Listen-book units: the row's gratisIden, defaulting to "1", is turned into a lock
            // status. Status 0 or 1 opens the study screen and status 2 shows the unlock dialog.
            // Any other value, for example 3, matches neither branch and the tap is ignored.
            1 -> {
                val activity = target as ListenBookUnitsActivity
                val unitAdapter = activity.adapter
                if (unitAdapter != null) {
                    val map = unitAdapter.data[position] as Map<String, Any?>?
                    if (map != null) {
                        val str3 = MapUtils.getValue(map, "courseId", "")
                        val str4 = MapUtils.getValue(map, "courseName", "")
                        val str5 = MapUtils.getValue(map, "unitId", "")
                        val str6 = MapUtils.getValue(map, "gratisIden", "1")
                        // This is the same adapter already null-checked as unitAdapter, so the !!
                        // does not fail here.
                        val w2 = activity.adapter!!.getLockStatus(str6)
                        if (w2 != 0 && w2 != 1) {
                            if (w2 == 2) {
                                // Fills the unlock tip resource with the activity's book name,
                                // formatted with Locale.CHINESE.
                                val format = String.format(
                                    Locale.CHINESE,
                                    MyApplication.getAppContext().resources
                                        .getString(R.string.course_unit_unlock_tips),
                                    activity.bookName
                                )
                                // Shows a two-button dialog under the tag lockCourseUnitDialog,
                                // with NoOpThirdAction.instance and
                                // ListenBookRefreshAction(activity) passed as its two actions.
                                DialogHelper.showDoubleToastWithCallbacks(
                                    activity.supportFragmentManager,
                                    "lockCourseUnitDialog",
                                    "温馨提示",
                                    format,
                                    "取消",
                                    "解锁",
                                    true,
                                    NoOpThirdAction.instance,
                                    ListenBookRefreshAction(activity)
                                )
                            }
                        } else {
                            // Course and unit come from the tapped row, but the book id comes from
                            // the activity.
                            val intent2 = Intent(activity, ListenBookStudyActivity::class.java)
                            intent2.putExtra("courseId", str3)
                            intent2.putExtra("courseName", str4)
                            intent2.putExtra("bookId", activity.bookId)
                            intent2.putExtra("unitId", str5)
                            activity.startActivity(intent2)
                        }
                    }
                }
            }
            // Speak scenes: opens ThemeTypeActivity from the fragment's context, carrying the
            // row's sceneId under the SCENE_ID extra. The null check on sceneId skips navigation.
            3 -> {
                val f = target as SpeakFragment
                val list = f.sceneAdapter?.data
                if (list != null) {
                    val options = list[position] as Map<String, Any?>?
                    if (options != null) {
                        val sceneId = MapUtils.getValue(options, "sceneId", "")
                        if (sceneId != null) {
                            val intent = Intent(f.context, ThemeTypeActivity::class.java)
                            intent.putExtra("SCENE_ID", sceneId)
                            f.startActivity(intent)
                        }
                    }
                }
            }
            // Package grid: tapping a package other than the selected one shows its price, moves
            // the selection and redraws both rows. For example, with row 1 selected, a tap on row
            // 3 calls showPriceAt(3), sets selectedPosition to 3 and redraws rows 3 and 1. A tap
            // on the row that is already selected changes nothing.
            5 -> {
                val f = target as SuperVipFragment
                // Without an adapter the index falls back to 0, so the price is shown for any
                // tapped row other than 0.
                val currentIndex = f.packageAdapter?.selectedPosition ?: 0
                if (currentIndex != position) {
                    f.showPriceAt(position)
                }
                val packageAdapter = f.packageAdapter
                if (packageAdapter != null) {
                    // The old selection is read before it is overwritten so that its row can be
                    // redrawn as unselected.
                    val curr = packageAdapter.selectedPosition
                    if (curr != position) {
                        packageAdapter.selectedPosition = position
                        packageAdapter.notifyItemChanged(position)
                        packageAdapter.notifyItemChanged(curr)
                    }
                }
            }
            else -> {
                // Codes 2, 4, 6, 7 and 8 all reach this branch, but the cast only succeeds for the
                // vocabulary constructor, code 7.
                val activity = target as VocabularyBreakThroughActivity
                val variant = activity.answerAdapter
                // Once the answer adapter is locked, taps no longer change the selection or the
                // submit button.
                val canSelect = variant != null && !variant.locked
                if (canSelect) {
                    variant?.setSelectedPosition(position)
                    activity.updateSubmitEnabled(true)
                }
            }
        }
    }

    /**
     * Child-view clicks are routed only by type: code 2 goes to the course-book listen fragment
     * and every other code goes to the word-book review list.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (type) {
            2 -> {
                val f = target as CourseBookListenFragment
                if (view.id == R.id.iv_content) {
                    // Ignore clicks that come within 800 ms of the previous one
                    val currentTimeMillis = System.currentTimeMillis()
                    // The timestamp is stored even when a click is rejected, so rapid taps keep
                    // extending the quiet period. For taps at 0, 500 and 1000 ms, only the first
                    // gets through. ClickGuard.lastClickTime is one shared value, so a review-list
                    // tap also blocks an image tap within 800 ms.
                    val clickAllowed = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                    ClickGuard.lastClickTime = currentTimeMillis
                    if (clickAllowed) {
                        val list = f.adapter?.data
                        if (list != null) {
                            val map = list[position] as Map<String, Any?>?
                            if (map != null) {
                                // The row's path value is passed on through toString. A row with
                                // no path opens no viewer.
                                val path = map["path"]
                                if (path != null) {
                                    ImageViewerLauncher.showImages(
                                        f.requireContext(),
                                        path.toString(),
                                        targetView = view
                                    )
                                }
                            }
                        }
                    }
                } else if (view.id == R.id.rtv_question_id) {
                    // The clicked view must be an RTextView. Empty text copies nothing and shows
                    // no toast.
                    val topicCode = (view as RTextView).text.toString()
                    val hasTopicCode = topicCode.length > 0
                    if (hasTopicCode) {
                        ClipboardHelper.copy(topicCode)
                        ToastUtils.showShort("题目编号($topicCode)已复制!")
                    }
                }
            }
            else -> {
                val f = target as WordBookReviewListFragment
                // Here the debounce runs before the view id is checked, so a tap on any child
                // view, not only tv_review, resets the timer.
                val currentTimeMillis = System.currentTimeMillis()
                val clickAllowed = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTimeMillis
                if (clickAllowed) {
                    if (view.id == R.id.tv_review) {
                        val reviewAdapter = f.adapter
                        if (reviewAdapter != null) {
                            // A review starts only for rows whose studyStatus is 0. A row with no
                            // studyStatus falls back to 1 and is ignored.
                            val map = reviewAdapter.data[position] as Map<String, Any?>?
                            if (map != null &&
                                MapUtils.getValue<Number>(map, "studyStatus", 1).toInt() == 0
                            ) {
                                // A labelType of 1 selects choice review. Any other value selects
                                // spelling review.
                                val mode = if (f.labelType == 1) StudyMode.MODE_CHOICE_REVIEW
                                else StudyMode.MODE_SPELL_REVIEW
                                WordBookStudyActivity.start(
                                    f.context,
                                    mode,
                                    MapUtils.getValue(map, "unitId", ""),
                                    f.bookId
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Login page control clicks are forwarded unchanged to FullPortConfig.handleAuthEvent. Any
     * instance built for a different screen fails this cast.
     */
    override fun onClick(code: String?, context: Context?, json: String?) {
        (target as FullPortConfig).handleAuthEvent(code, context, json)
    }
}
