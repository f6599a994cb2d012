/*
 * Runs the main screen, where five bottom tabs each show a fragment that is created on first
 * selection and afterwards only hidden or shown. The tab comes from saved state, the "index"
 * intent extra (at launch or via onNewIntent), or a click on a tab container, and every route ends
 * in switchTab. switchTab hides all built fragments, shows or adds the target, resets the Lottie
 * icons and selected flags, and updates the unread badge. After the first tab is shown, a delayed
 * coroutine sends a version-check request through the application's update presenter. EventBus
 * handlers show an update dialog from stored info, and re-enable the course tab once the
 * application has initialised.
 */
package com.telriro.word.ui.index

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import app.dialog.listener.Keep
import event.ApplicationInitEvent
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.telriro.commonlib.base.BaseActivity
import com.telriro.commonlib.base.bean.AppUpdateInfo
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.index.fragment.CourseFragment
import com.telriro.word.ui.index.fragment.HomeFragment
import com.telriro.word.ui.index.fragment.MineBaseFragment
import com.telriro.word.ui.index.fragment.QuestionHomeFragment
import com.telriro.word.ui.index.fragment.SpeakFragment
import com.tencent.mmkv.MMKV
import common.AppUpdateDialog
import app.click.listener.StatusBarUtils
import consumer.ErrorConsumer
import event.RefreshEvent
import events.VersionEvent
import kotlinx.android.synthetic.main.financial_v3_index_bottom_layout.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.net.ApiServices as RetrofitManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.RequestParams
import presenter.ResponseConsumer
import request.RequestBodyBuilder
import app.dispatch2.SchedulerUtils as ObservableExt
import app.media.SettingsPrefs
import app.media.StoragePaths
import app.dialog3.UiUtils
import utils.ViewUtils

/**
 * Tab indexes are 0 home, 1 question, 2 course, 3 speak and 4 personal center. onClick, switchTab,
 * the saved state and the "index" extra all use these numbers.
 */
@Keep
class IndexActivity : BaseActivity(), View.OnClickListener {
    /**
     * Each fragment field stays null until its tab is first selected. After that the same instance
     * is kept and only hidden or shown, so its view state survives tab switches.
     */
    private var homeFragment: HomeFragment? = null
    private var questionFragment: QuestionHomeFragment? = null
    private var courseFragment: CourseFragment? = null
    private var speakFragment: SpeakFragment? = null
    private var mineFragment: MineBaseFragment? = null
    /**
     * Holds the tab currently shown. Before initData runs, it holds the requested tab, which
     * switchTab compares against to skip switches to the same tab.
     */
    private var currentTab: Int = 0
    /**
     * Milliseconds of the last back press that showed the exit toast. Because it starts at 0, the
     * first press always shows the toast.
     */
    private var lastBackPressTime: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.financial_v3_index_bottom_layout
    }

    /**
     * Restored state wins over the launch intent, so after recreation the screen returns to the
     * tab last shown. A missing extra or a null intent gives tab 0.
     */
    override fun onBeforeCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("currTabIndex")
        } else {
            currentTab = intent?.getIntExtra("index", 0) ?: 0
        }
    }

    /**
     * Routes clicks on all five tab containers to onClick.
     */
    override fun setRetryListener() {
        ll_question.setOnClickListener(this)
        ll_home.setOnClickListener(this)
        ll_course.setOnClickListener(this)
        ll_speak.setOnClickListener(this)
        ll_personal_center.setOnClickListener(this)
    }

    override fun initListeners() {
        setFullScreen(false)
        StatusBarUtils.setTranslucentStatusBar(this, true)
        window.navigationBarColor = Color.WHITE
        StatusBarUtils.setStatusBarDarkMode(true, this)
        // The course tab's enabled state is taken from SettingsPrefs.loggingEnabled at this point.
        // The ApplicationInitEvent handler applies it again later.
        ViewUtils.setEnabledState(ll_course, SettingsPrefs.loggingEnabled)
        ViewUtils.setEnabledState(ll_question, true)
    }

    override fun initViews() {
        StoragePaths
    }


    /**
     * Clicks pass force=false, so tapping the tab that is already selected returns early and
     * changes nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_question -> {
                switchTab(1, false)
            }
            R.id.ll_course -> {
                switchTab(2, false)
            }
            R.id.ll_speak -> {
                switchTab(3, false)
            }
            R.id.ll_personal_center -> {
                switchTab(4, false)
            }
            R.id.ll_home -> {
                switchTab(0, false)
            }
        }
    }

    /**
     * force=true is needed because currentTab already equals the tab to show, and a non-forced
     * switch would return early. onNewIntent also calls this method, so each tab change by intent
     * schedules another version check.
     */
    override fun initData() {
        switchTab(currentTab, true)
        // Delayed background request once the first tab is shown
        lifecycleScope.launch {
            // The request starts 1500 ms after the switch. Because the coroutine runs in
            // lifecycleScope, it is cancelled if the activity is destroyed before the delay ends.
            delay(1500)
            val presenter = MyApplication.getInstance().updatePresenter
            val params = RequestParams(null)
            RequestBodyBuilder.addCommonParams(params)
            presenter.checkViewAttached()
            val requestBody = RequestBodyBuilder.build(params)
            // The result goes to ResponseConsumer, created with the presenter and 0, and errors go
            // to ErrorConsumer. Both are bound to the update presenter.
            val disposable = ObservableExt.ioToMain(
                RetrofitManager.service.checkVersion(requestBody),
                "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
            ).subscribe(ResponseConsumer(presenter, 0), ErrorConsumer(presenter))
            // The subscription is handed to the presenter; this activity keeps no reference of its
            // own to dispose it.
            presenter.addSubscription(disposable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Because the subscription is sticky, a VersionEvent posted before this activity subscribes is
     * still delivered. A type 0 event is removed from the sticky cache so it is not delivered
     * again; other types are left there and ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: VersionEvent) {
        if (event.type == 0) {
            EventBus.getDefault().removeStickyEvent(event)
            // The dialog's contents come from the MMKV key "updateInfo", not from the event. If
            // nothing is stored under that key, no dialog appears.
            val updateInfo = MMKV.defaultMMKV().decodeParcelable("updateInfo", AppUpdateInfo::class.java)
            if (updateInfo != null) {
                val dialog = AppUpdateDialog(this, updateInfo)
                // An update type of 1 calls showDialog(false); any other type calls
                // showDialog(true).
                if (dialog.updateInfo.type == 1) {
                    dialog.showDialog(false)
                } else {
                    dialog.showDialog(true)
                }
            }
        }
    }

    /**
     * Back is always consumed here. A second press within 2000 ms finishes all activities.
     * Otherwise the timestamp is refreshed and a toast prompt is shown. For example, presses at
     * 10000 and 11500 exit, while presses at 10000 and 12500 show the toast again and start a new
     * window.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                ActivityUtils.finishAllActivities()
            } else {
                lastBackPressTime = System.currentTimeMillis()
                UiUtils.showToast(this, "再按一次退出程序")
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Saves currentTab under "currTabIndex", the key that onBeforeCreate reads after recreation.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("currTabIndex", currentTab)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent, so later reads of intent see the new extra.
        setIntent(intent)
        val tabIndex = intent?.getIntExtra("index", 0) ?: 0
        // Only a different tab triggers initData. Because currentTab is set first, initData's
        // forced switch is what makes it take effect.
        if (tabIndex != currentTab) {
            currentTab = tabIndex
            initData()
        }
    }

    /**
     * force skips the early return when position equals currentTab. A position outside 0–4 leaves
     * every fragment hidden and no tab selected, but still becomes currentTab.
     */
    private fun switchTab(position: Int, force: Boolean) {
        if (force.not() && currentTab == position) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        //还必须隐藏,所有已经构建过的界面
        homeFragment?.let {
            transaction.hide(it)
        }
        questionFragment?.let {
            transaction.hide(it)
        }
        speakFragment?.let {
            transaction.hide(it)
        }
        courseFragment?.let {
            transaction.hide(it)
        }
        mineFragment?.let {
            transaction.hide(it)
        }
        when (position) {
            0 -> {
                // On first selection the fragment is created and added under a tag. Later
                // selections show it again in the same transaction that hid it, so only the target
                // is visible at commit.
                if (homeFragment == null || transaction.show(homeFragment!!) === null) {
                    homeFragment = HomeFragment().also { homeFragment = it }
                    transaction.add(R.id.container, homeFragment!!, "home")
                } else {
                    // Returning to an existing home tab smooth-scrolls its NestedScrollView with
                    // id scroll to the top over 200 ms. If the fragment has no view or no such
                    // scroll view, nothing happens.
                    homeFragment?.apply {
                        val scroll = view?.findViewById<NestedScrollView>(R.id.scroll)
                        scroll?.smoothScrollTo(0, 0, 200)
                    }
                }

            }
            1 -> {
                if (questionFragment == null || transaction.show(questionFragment!!) === null) {
                    questionFragment = QuestionHomeFragment().also { questionFragment = it }
                    transaction.add(R.id.container, questionFragment!!, "question")
                }
            }
            2 -> {
                if (courseFragment == null || transaction.show(courseFragment!!) === null) {
                    courseFragment = CourseFragment().also { courseFragment = it }
                    // The course fragment is tagged "hot" and the speak fragment "discovery"; any
                    // lookup by tag must use those strings.
                    transaction.add(R.id.container, courseFragment!!, "hot")
                }
            }
            3 -> {
                if (speakFragment == null || transaction.show(speakFragment!!) === null) {
                    speakFragment = SpeakFragment().also { speakFragment = it }
                    transaction.add(R.id.container, speakFragment!!, "discovery")
                }
            }
            4 -> {
                if (mineFragment == null || transaction.show(mineFragment!!) === null) {
                    mineFragment = MineBaseFragment().also { mineFragment = it }
                    transaction.add(R.id.container, mineFragment!!, "mine")
                }
            }
        }
        // Set before the transaction is committed, so clicks after this point compare against the
        // new tab.
        currentTab = position
        // This first pass rewinds and stops the icons of the other four tabs and clears their
        // selected flags. The chosen tab is handled by the next block.
        when (position) {
            0 -> {
                iv_question.progress = 0f
                iv_question.cancelAnimation()
                iv_course.progress = 0f
                iv_course.cancelAnimation()
                iv_speak.progress = 0f
                iv_speak.cancelAnimation()
                iv_personal_center.progress = 0f
                iv_personal_center.cancelAnimation()
                ll_course.isSelected = false
                ll_speak.isSelected = false
                ll_question.isSelected = false
                ll_personal_center.isSelected = false
            }
            1 -> {
                iv_home.progress = 0f
                iv_home.cancelAnimation()
                iv_course.progress = 0f
                iv_course.cancelAnimation()
                iv_speak.progress = 0f
                iv_speak.cancelAnimation()
                iv_personal_center.progress = 0f
                iv_personal_center.cancelAnimation()
                ll_home.isSelected = false
                ll_course.isSelected = false
                ll_speak.isSelected = false
                ll_personal_center.isSelected = false
            }
            2 -> {
                iv_home.progress = 0f
                iv_home.cancelAnimation()
                iv_question.progress = 0f
                iv_question.cancelAnimation()
                iv_speak.progress = 0f
                iv_speak.cancelAnimation()
                iv_personal_center.progress = 0f
                iv_personal_center.cancelAnimation()
                ll_home.isSelected = false
                ll_question.isSelected = false
                ll_speak.isSelected = false
                ll_personal_center.isSelected = false
            }
            3 -> {
                iv_home.progress = 0f
                iv_home.cancelAnimation()
                iv_question.progress = 0f
                iv_question.cancelAnimation()
                iv_course.progress = 0f
                iv_course.cancelAnimation()
                iv_personal_center.progress = 0f
                iv_personal_center.cancelAnimation()
                ll_home.isSelected = false
                ll_question.isSelected = false
                ll_course.isSelected = false
                ll_personal_center.isSelected = false
            }
            4 -> {
                iv_home.progress = 0f
                iv_home.cancelAnimation()
                iv_question.progress = 0f
                iv_question.cancelAnimation()
                iv_course.progress = 0f
                iv_course.cancelAnimation()
                iv_speak.progress = 0f
                iv_speak.cancelAnimation()
                ll_home.isSelected = false
                ll_question.isSelected = false
                ll_course.isSelected = false
                ll_speak.isSelected = false
            }
        }
        // Marks the chosen tab as selected and replays its icon through reset.
        when (position) {
            0 -> {
                ll_home.isSelected = true
                iv_home.reset()
            }
            1 -> {
                ll_question.isSelected = true
                iv_question.reset()
            }
            2 -> {
                ll_course.isSelected = true
                iv_course.reset()
            }
            3 -> {
                ll_speak.isSelected = true
                iv_speak.reset()
            }
            4 -> {
                ll_personal_center.isSelected = true
                iv_personal_center.reset()
            }
        }
        // commitAllowingStateLoss lets the switch run even after the state has been saved, but the
        // change can be lost if the activity is then recreated.
        transaction.commitAllowingStateLoss()
        // The unread badge is hidden on tab 3. On the other tabs it is made visible only if its
        // text is neither empty nor "0"; it is never hidden here for those tabs.
        if (position == 3) {
            tv_group_unread_count.visibility = View.GONE
        } else {
            val unreadNum = tv_group_unread_count.text.toString()
            if (!TextUtils.isEmpty(unreadNum) && "0" != unreadNum) {
                tv_group_unread_count.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stops any playback in progress, jumps to frame 1 and plays from there, so each selection
     * replays the animation instead of resuming it.
     */
    private fun LottieAnimationView.reset() {
        this.cancelAnimation()
        this.setFrame(1)
        this.playAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(eventMessageEvent: RefreshEvent?) {
    }

    /**
     * When an ApplicationInitEvent arrives, applies SettingsPrefs.loggingEnabled to the course tab
     * again. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(eventMessageEvent: ApplicationInitEvent?) {
        if (eventMessageEvent != null) {
            ll_course?.let {
                ViewUtils.setEnabledState(it, SettingsPrefs.loggingEnabled)
            }
        }
    }

    companion object {
        /**
         * A null context is ignored. index picks the starting tab, and if the intent reaches a
         * running instance through onNewIntent, the same extra switches its tab.
         */
        fun start(context: Context?, index: Int) {
            if (context == null) return
            context.startActivity(Intent(context, IndexActivity::class.java).apply {
                putExtra("index", index)
            })
        }
    }
}
