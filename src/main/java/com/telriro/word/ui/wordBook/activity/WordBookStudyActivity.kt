/*
 * Runs one word-book session: it reads the mode, unit and book from the intent, shows a loading
 * view for that mode, and sends the content request that matches the mode. onDownloadDone handles
 * a success response by storing the word list, the raw JSON and the names, then starts the
 * resource download. Fragments then take turns in fl_root, and onFragmentNavigate moves the
 * session from study to test preparation, then to the test, then to the result activity. The
 * presenter is attached at construction and detached in onDestroy, and each request's disposable
 * is registered with it.
 */
package com.telriro.word.ui.wordBook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.callback.DownloadListener
import json.JsonUtils
import params.RequestParams
import app.dialog.DoubleChoiceDialog
import app.dialog2.ImageGridClickListener
import app.dispatch2.RequestDataFactory
import app.dispatch2.SchedulerUtils
import listener.StudyHost
import login.LoginNavigator
import app.media.DialogCancelListener
import app.net.ApiServices
import request.RequestBodyBuilder
import app.ui.presenter.ErrorConsumer
import app.ui.presenter.ErrorOnlyConsumer
import app.ui.presenter.OrderSubmitPresenter
import app.ui.presenter.ResultOnlyConsumer
import app.ui.presenter.StudyModeConsumer
import app.ui.presenter.TrialModeConsumer
import app.ui.presenter2.ResultConsumer3
import utils.ViewUtils
import app.wordbook.study.downloadResources
import app.download.PreloadMediaBlock
import app.util2.DeviceHelper
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseBlackStatusActivity
import com.telriro.word.R
import com.telriro.word.base.lifecycle.SoundPlayLifecycleObserver
import com.telriro.word.ui.wordBook.bean.StudyMode
import com.telriro.word.ui.wordBook.fragment.WordBookStudyFragment
import com.telriro.word.ui.wordBook.fragment.WordBookTestFragment
import com.telriro.word.ui.wordBook.fragment.WordBookTestPrepareFragment
import com.telriro.word.ui.wordBook.fragment.WordSpellReviewFragment
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_word_book_study.*
import kotlinx.coroutines.launch
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FragmentUtils

class WordBookStudyActivity : BaseBlackStatusActivity(),
    DownloadListener, StudyHost {

    /**
     * Renames the generated JVM getter so that it does not clash with the explicit getPresenter()
     * below.
     */
    @get:JvmName("lazyPresenter")
    private val presenter: OrderSubmitPresenter by lazy { OrderSubmitPresenter() }
    private var unitId: String? = null
    private var bookId: String? = null
    private var unitName: String? = null
    private lateinit var bookName: String
    private var dataStr: String? = null
    var dataList: List<Map<String, Any>>? = null
    /**
     * Defaults to 1, and only the study and trial responses overwrite it; showStudyFragment acts
     * on the values 1 and 3.
     */
    private var studyProgress: Int = 1
    var studyMode: StudyMode = StudyMode.MODE_STUDY
    override fun getLayoutId() = R.layout.activity_word_book_study

    private var studyFragment: WordBookStudyFragment? = null
    private var soundObserver: SoundPlayLifecycleObserver? = null
    fun getPresenter() = presenter

    /** Downloads the rest of the session's media in the background, once. */
    suspend fun launchStudyCoroutine() {
        val repository = presenter.repository
        // Runs the preload only when the repository is not marked preloaded and still has pending
        // paths, so it does nothing on later calls.
        if (!repository.isPreloaded && repository.pendingPaths.isNotEmpty()) {
            DeviceHelper.runSuspendBlock(block = PreloadMediaBlock(repository, startTime))
        }
    }

    init {
        // The presenter is attached during construction, before initData runs, so the
        // checkViewAttached calls there find a view.
        presenter.attachView(this)
    }

    override fun initViews() {
        intent?.let {
            // The safe cast falls back to MODE_STUDY when the extra is missing or has another
            // type.
            studyMode = it.getSerializableExtra("studyMode") as? StudyMode ?: StudyMode.MODE_STUDY
            unitId = it.getStringExtra("unitId")
            bookId = it.getStringExtra("bookId")
        }
        // The sound setting defaults to on. When it is off, soundObserver stays null and playSound
        // does nothing.
        val isOpen: Boolean = MMKV.defaultMMKV().decodeBool("key_play_sound", true)
        if (isOpen) {
            soundObserver = SoundPlayLifecycleObserver(this, false)
            lifecycle.addObserver(soundObserver!!)
        }
    }

    override fun initListeners() {
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // Offsets the animation and the placeholder container by the status bar height so that
        // neither is drawn under the status bar.
        ViewUtils.setMargins(anim_study_load, 0, statusBarHeight, 0, 0)
        ll_show_load.setPadding(0, statusBarHeight, 0, 0)
        // Each mode adds its own placeholder layout; a mode outside these cases adds none but
        // still plays the animation below.
        when (studyMode) {
            StudyMode.MODE_TRIAL -> {
                val view =
                    com.blankj.utilcode.util.ViewUtils.layoutId2View(R.layout.include_word_book_load_incident)
                ll_show_load.addView(view)
            }
            StudyMode.MODE_STUDY -> {
                val view =
                    com.blankj.utilcode.util.ViewUtils.layoutId2View(R.layout.include_word_book_load_station)
                ll_show_load.addView(view)
            }
            StudyMode.MODE_SPELL_REVIEW, StudyMode.MODE_CHOICE_REVIEW -> {
                val view =
                    com.blankj.utilcode.util.ViewUtils.layoutId2View(R.layout.include_word_book_load_abstain)
                ll_show_load.addView(view)
            }
            else -> {}
        }
        ViewUtils.setVisible(anim_study_load, true)
        anim_study_load.playAnimation()
    }

    override fun initData() {
        when (studyMode) {
            StudyMode.MODE_STUDY -> {
                // Study mode sends only the common parameters, so unitId is taken from the
                // response in onDownloadDone rather than from the request.
                val params = RequestParams(null)
                RequestBodyBuilder.addCommonParams(params)
                presenter.checkViewAttached()
                val requestBody = RequestBodyBuilder.toRequestBody(params)
                val disposable = ApiServices.service.getNextStudyContent(requestBody)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(StudyModeConsumer(presenter, 0), ErrorOnlyConsumer(presenter, 0))
                // Registers the disposable with the presenter so that the subscription is tracked
                // together with the presenter's others.
                presenter.addSubscription(disposable)
            }
            StudyMode.MODE_TRIAL -> {
                val params = RequestDataFactory.create(null).apply {
                    put("unitId", unitId)
                    // Trial requests send the unit together with the fixed studyModel value 1.
                    put("studyModel", 1)
                }
                presenter.checkViewAttached()
                val requestBody = RequestBodyBuilder.toRequestBody(params)
                val disposable = ApiServices.service.getTrialStudyContent(requestBody)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(TrialModeConsumer(presenter, 0), ErrorConsumer(presenter, 0))
                presenter.addSubscription(disposable)
            }
            StudyMode.MODE_SPELL_REVIEW, StudyMode.MODE_CHOICE_REVIEW -> {
                val params = RequestDataFactory.create(null).apply {
                    put("unitId", unitId)
                    put(
                        "reviewModel",
                        if (StudyMode.MODE_CHOICE_REVIEW != studyMode) 2 else 1
                    )
                }
                presenter.checkViewAttached()
                val requestBody = RequestBodyBuilder.toRequestBody(params)
                val disposable = ApiServices.service.getReviewStudyContent(requestBody)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(ResultOnlyConsumer(presenter, 0), ResultConsumer3(presenter))
                presenter.addSubscription(disposable)
            }
            else -> {}
        }
    }

    /**
     * 关闭加载动画
     */
    private fun hideLoadingAnimation() {
        // Clears both loading views out of fl_root before a fragment is placed in the same
        // container.
        anim_study_load.cancelAnimation()
        fl_root.removeView(anim_study_load)
        fl_root.removeView(ll_load_resource)
    }

    /**
     * 显示测试准备界面
     */
    private fun showTestPrepare() {
        hideLoadingAnimation()
        // The loading views are removed first, so if the manager is already destroyed the page
        // closes without leaving the animation running.
        if (!isFragmentManagerAlive()) {
            return
        }
        FragmentUtils.replace(
            supportFragmentManager,
            WordBookTestPrepareFragment(),
            R.id.fl_root,
            WordBookTestPrepareFragment::class.java.simpleName,
            false
        )
    }

    override fun onFragmentNavigate(uri: String, data: String) {
        // Routes on the full class name of the calling fragment, while fragment tags use the
        // simple name. An unmatched uri does nothing.
        if (uri == WordBookStudyFragment::class.java.name) {
            showTestPrepare()
        } else if (uri == WordBookTestPrepareFragment::class.java.name) {
            if (!isFragmentManagerAlive()) {
                return
            }
            FragmentUtils.replace(supportFragmentManager,
                WordBookTestFragment().apply {
                    // The test fragment receives the stored word list serialized back to JSON,
                    // together with unitId.
                    arguments = bundleOf(
                        Pair(
                            "dataListStr",
                            JsonUtils.listToJsonString(dataList)
                        ),
                        Pair("unitId", unitId)
                    )
                },
                R.id.fl_root,
                WordBookTestFragment::class.java.simpleName,
                false
            )
        } else if (uri == WordBookTestFragment::class.java.name) {
            // Passes the test fragment's data on to the result activity and finishes this one, so
            // Back cannot return to the finished test.
            val intent = Intent(this, WordBookStudyResultActivity::class.java)
            intent.putExtra("studyMode", studyMode)
            intent.putExtra("dataStr", data)
            intent.putExtra("unitId", unitId)
            intent.putExtra("bookId", bookId)
            startActivity(intent)
            finish()
        }
    }

    /**
     * 播放音频
     */
    fun playSound(soundType: String) {
        soundObserver?.playSound(soundType)
    }

    override fun onDownloadStart(data: RequestParams) {
        // Code "0003" sends the user through the login check, "0000" needs nothing here, and any
        // other code shows the server message.
        when (data.getCode()) {
            "0003" -> {
                LoginNavigator.checkLogin(this)
            }
            "0000" -> {
            }
            else -> {
                ToastUtils.showShort(data.getMsg())
            }
        }
    }

    override fun onDownloadDone(data: RequestParams) {
        when (data.getCode()) {
            "0003" -> {
                LoginNavigator.checkLogin(this)
            }
            "0000" -> {

                // On success the list, raw JSON and names are kept for the fragments that open
                // later.
                dataList = RequestBodyBuilder.getDataList(data)
                dataStr = data.toJson()
                unitName = RequestBodyBuilder.getString(data, "unitName", "")
                bookName = RequestBodyBuilder.getString(data, "bookName", "")

                // Saved as "bookName/unitName"; each part defaults to an empty string when the
                // response lacks the key.
                MMKV.defaultMMKV().encode("temp_word_book_name", "$bookName/$unitName")
                if (studyMode == StudyMode.MODE_STUDY) {
                    // Only study mode takes unitId from the response, because its request carried
                    // no unit.
                    unitId = RequestBodyBuilder.getString(data, "unitId", "")
                }
                if (studyMode == StudyMode.MODE_STUDY || studyMode == StudyMode.MODE_TRIAL) {
                    // Reads the key exactly as spelled, "studyPropress", with a default of 1.
                    // Review modes keep the initial value of 1.
                    studyProgress = RequestBodyBuilder.getInt(data, "studyPropress", 1)
                }

                // Runs in lifecycleScope, so the download coroutine is cancelled when the activity
                // is destroyed.
                lifecycleScope.launch { downloadResources() }
            }
            else -> {
                ToastUtils.showShort(data.getMsg())
                // Unlike onDownloadStart, a failure here also closes the page, because the session
                // has no content to show.
                finish()
            }
        }
    }

    override fun onBackPressed() {
        if (null != studyFragment) {
            // While the study fragment's popup is showing and can only be dismissed by key, Back
            // is ignored entirely. Otherwise a non-cancelable confirmation dialog is shown.
            if (studyFragment!!.popup.isShowing && studyFragment!!.popup.keyDismissOnly) {
                //被锁定不用执行任何操作
                return
            }
        }
        DoubleChoiceDialog.Builder(this)
            .setTitle("")
            .setMessage("学习还未结束，确定要退出？")
            .apply {
                cancelable = false
                cancelText = ""
                negativeListener = DialogCancelListener
                okText = ""
                positiveListener = ImageGridClickListener(this@WordBookStudyActivity)
            }
            .create().show()
    }

    companion object {

        /**
         * Does nothing for a null context. unitId is put only when it is non-empty, so the
         * receiving side reads null instead of an empty string.
         */
        fun start(
            context: Context?,
            studyMode: StudyMode,
            unitId: String?,
            bookId: String?
        ) {
            if (context == null) {
                return
            }
            val intent = Intent(context, WordBookStudyActivity::class.java)
            intent.putExtra("studyMode", studyMode)
            intent.putExtra("bookId", bookId)
            if (!unitId.isNullOrEmpty()) {
                intent.putExtra("unitId", unitId)
            }
            context.startActivity(intent)
        }

        fun showStudyFragment(activity: WordBookStudyActivity) {
            activity.hideLoadingAnimation()
            if (!activity.isFragmentManagerAlive()) {
                return
            }
            // For progress 1 it opens a new study fragment and keeps it for Back handling; for
            // progress 3 it skips straight to test preparation. Example: a response with
            // studyPropress 3 shows the toast and the test preparation screen.
            when (activity.studyProgress) {
                1 -> {
                    FragmentUtils.replace(activity.supportFragmentManager,
                        WordBookStudyFragment.newInstance(
                            activity.dataStr!!,
                            activity.studyMode,
                            activity.unitId
                        ).also { activity.studyFragment = it },
                        R.id.fl_root,
                        WordBookStudyFragment::class.java.simpleName,
                        false
                    )
                }
                3 -> {
                    ToastUtils.showShort("继续之前学习进度 [测试]")
                    activity.showTestPrepare()
                }
            }
        }

        fun showReviewOrStudy(activity: WordBookStudyActivity, isReview: Boolean) {
            activity.hideLoadingAnimation()
            if (!activity.isFragmentManagerAlive()) {
                return
            }
            if (isReview) {
                // dataStr is set only by a successful onDownloadDone, so this must not run before
                // that callback.
                val dataStr = activity.dataStr!!
                val unitId = activity.unitId
                FragmentUtils.replace(activity.supportFragmentManager,
                    WordSpellReviewFragment().apply {
                        arguments = Bundle().apply {
                            putString("dataStr", dataStr)
                            putString("bookId", activity.bookId)
                            if (!unitId.isNullOrEmpty()) {
                                putString("unitId", unitId)
                            }
                        }
                    },
                    R.id.fl_root,
                    WordSpellReviewFragment::class.java.simpleName,
                    false
                )
            } else {
                // The non-review path builds the same study fragment as progress 1 and also
                // records it for Back handling.
                FragmentUtils.replace(activity.supportFragmentManager,
                    WordBookStudyFragment.newInstance(
                        activity.dataStr!!,
                        activity.studyMode,
                        activity.unitId
                    ).also { activity.studyFragment = it },
                    R.id.fl_root,
                    WordBookStudyFragment::class.java.simpleName,
                    false
                )
            }
        }
    }

    /**
     * FragmentManager 已销毁时提示并关闭页面
     */
    private fun isFragmentManagerAlive(): Boolean {
        // A destroyed FragmentManager would reject the replace, so the page shows a toast,
        // finishes and reports false.
        if (supportFragmentManager.isDestroyed) {
            ToastUtils.showShort("页面异常关闭!")
            finish()
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy ends the presenter's link to this view once the activity
        // is gone.
        presenter.detachView()
    }
}
