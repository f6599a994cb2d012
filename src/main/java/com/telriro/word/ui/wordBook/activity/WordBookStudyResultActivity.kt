/*
 * Shows the outcome of a word-book study, trial or review session: star rating, a message, the
 * studied words, and buttons that lead on to the next step. start packs the serialized result,
 * mode and ids into the Intent. initViews reads them back into resultData, studyMode, unitId and
 * bookId. initListeners and onClick then branch on studyMode, so button labels and where each
 * button leads stay paired. initData needs resultData from initViews: it turns it into a star
 * count that drives the star view, a staggered animation and the word list.
 */
package com.telriro.word.ui.wordBook.activity

import action.DimensionUtils
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch3.CallbackDispatcher
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseBlackStatusActivity
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.base.lifecycle.SoundPlayLifecycleObserver
import com.telriro.word.ui.pay.activity.VipMemberCenterActivity
import com.telriro.word.ui.wordBook.adapter.WordStudyResultListAdapter
import com.telriro.word.ui.wordBook.bean.StudyMode
import com.telriro.word.view.customView.CustomStudyResultStarView
import com.tencent.mmkv.MMKV
import params.RequestParams
import app.dialog3.DialogHelper
import event.BookChangeEvent
import word.listeners.StarOneShowAction
import word.listeners.StarTwoShowAction
import request.RequestBodyBuilder
import app.popup2.UserInfoPopup
import utils.MapUtils
import utils.ViewUtils

/**
 * desc   : 学习/复习结果
 */
class WordBookStudyResultActivity : BaseBlackStatusActivity(), View.OnClickListener {

    companion object {

        /** 默认等级 */
        private const val defaultLevel = 0

        /**
         * Returns silently when context is null; the four extra keys must match the ones initViews
         * reads, and unitId or bookId may be null.
         */
        @JvmStatic
        fun start(context: Context?, dataStr: String, studyMode: StudyMode, unitId: String?, bookId: String?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, WordBookStudyResultActivity::class.java)
            intent.putExtra("studyMode", studyMode)
            intent.putExtra("dataStr", dataStr)
            intent.putExtra("unitId", unitId)
            intent.putExtra("bookId", bookId)
            context.startActivity(intent)
        }
    }

    /**
     * Parsed from the "dataStr" extra; if it stays null, initData shows an error toast and
     * finishes.
     */
    private var resultData: RequestParams? = null

    /** 单元id */
    private var unitId: String? = null
    /** 书id */
    private var bookId: String? = null
    private var adapter: WordStudyResultListAdapter? = null

    /** 音频播放控制器 */
    private var soundPlayer: SoundPlayLifecycleObserver? = null
    /**
     * Stays 0 until initData reads the level for the current mode.
     */
    private var starLevel: Int = defaultLevel
    private var studyMode: StudyMode = StudyMode.MODE_STUDY
    /**
     * initData always overwrites this with "测试" or "复习" before the star view uses it.
     */
    private var studyTypeStr: String = "学习"

    override fun initViews() {
        val intent = intent
        if (intent != null) {
            // A missing extra becomes "", so both missing and empty data close the screen before
            // any other field is read.
            val dataStr = intent.getStringExtra("dataStr") ?: ""
            if (dataStr.isEmpty()) {
                ToastUtils.showShort("打开异常！")
                finish()
                return
            }
            unitId = intent.getStringExtra("unitId")
            bookId = intent.getStringExtra("bookId")
            resultData = RequestParams(dataStr)
            // as? falls back to MODE_STUDY when the extra is absent or has another type.
            studyMode = intent.getSerializableExtra("studyMode") as? StudyMode ?: StudyMode.MODE_STUDY
        }
        // The flag defaults to true when never stored; with sound off soundPlayer stays null, and
        // initData's playSound is skipped by the safe call.
        if (MMKV.defaultMMKV().decodeBool("key_play_sound", true)) {
            soundPlayer = SoundPlayLifecycleObserver(this, true)
            lifecycle.addObserver(soundPlayer!!)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rtv_share -> {
                // The share button shows the popup centred over the star view.
                UserInfoPopup(
                    this,
                    null
                ).showAtCenter(findViewById(R.id.star_view),true)
            }
            // This button's label is set per mode in initListeners: study restarts the study
            // screen, trial offers membership, and review modes just close.
            R.id.rtv_enter_review -> {
                when (studyMode) {
                    StudyMode.MODE_STUDY -> {
                        val intent = Intent(this, WordBookStudyActivity::class.java)
                        intent.putExtra("studyMode", studyMode)
                        intent.putExtra("bookId", bookId)
                        // unitId is attached only when non-empty, so the study screen sees no
                        // extra at all rather than an empty string.
                        if (!unitId.isNullOrEmpty()) {
                            intent.putExtra("unitId", unitId)
                        }
                        startActivity(intent)
                        // Finishing keeps this result screen out of the back stack.
                        finish()
                    }

                    StudyMode.MODE_TRIAL -> {
                        DialogHelper.showDoubleToast(
                            supportFragmentManager,
                            "saveBookTips", "你还未获得词书，开通会员即可畅学所有词书~", "取消", "查看详情",
                            true
                        ) {
                            // The trailing callback given to the dialog opens the membership
                            // centre.
                            VipMemberCenterActivity.launch(this, 0)
                        }
                    }

                    else -> {
                        finish()
                    }
                }
            }
            R.id.rtv_study_again -> {
                // After study or trial this button reads "进入复习" and opens the review list; bookId
                // is sent as "" when null, unlike the other branches.
                if (studyMode == StudyMode.MODE_STUDY || studyMode == StudyMode.MODE_TRIAL) {
                    val intent = Intent(this, WordBookReviewListActivity::class.java)
                    intent.putExtra("bookId", bookId ?: "")
                    startActivity(intent)
                    finish()
                } else {
                    // In review modes it restarts the same review mode ("再次复习") for this book and
                    // unit.
                    val intent = Intent(this, WordBookStudyActivity::class.java)
                    intent.putExtra("studyMode", studyMode)
                    intent.putExtra("bookId", bookId)
                    if (!unitId.isNullOrEmpty()) {
                        intent.putExtra("unitId", unitId)
                    }
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    override fun setRetryListener() {
        super.setRetryListener()
        // The !! calls throw if the layout lacks any of these three ids.
        findViewById<RTextView>(R.id.rtv_study_again)!!.setOnClickListener(this)
        findViewById<RTextView>(R.id.rtv_enter_review)!!.setOnClickListener(this)
        findViewById<RTextView>(R.id.rtv_share)!!.setOnClickListener(this)
    }

    override fun initListeners() {
        when (studyMode) {
            StudyMode.MODE_STUDY -> {
                findViewById<RTextView>(R.id.rtv_study_again)!!.text = "进入复习"
                findViewById<RTextView>(R.id.rtv_study_again)!!.setIconDrawable(null)
                ViewUtils.setVisible(findViewById<RTextView>(R.id.rtv_study_again),true)
                findViewById<RTextView>(R.id.rtv_enter_review)!!.text = "学习下一单元"
                findViewById<TitleBackView>(R.id.title_view)!!.setTitle("测试结果")
                // The book-change event is posted only after study or trial, never after a review.
                BookChangeEvent(3).post()
            }
            StudyMode.MODE_TRIAL -> {
                findViewById<RTextView>(R.id.rtv_enter_review)!!.text = "保存学习记录"
                findViewById<TitleBackView>(R.id.title_view)!!.setTitle("测试结果")
                BookChangeEvent(3).post()
            }
            else -> {
                //复习
                findViewById<RTextView>(R.id.rtv_enter_review)!!.text = "回到首页"
                findViewById<TitleBackView>(R.id.title_view)!!.setTitle("复习结果")
                findViewById<RTextView>(R.id.rtv_study_again)!!.text = "再次复习"
                ViewUtils.setVisible(findViewById<RTextView>(R.id.rtv_study_again),true)
            }
        }
    }

    override fun initData() {
        val resultData = resultData
        if (resultData == null) {
            ToastUtils.showShort("异常!")
            finish()
            return
        }
        soundPlayer?.playSound("test_result_success_sound")
        // This when has no else branch, so adding a StudyMode value breaks compilation until it
        // gets a branch here.
        studyTypeStr = when (studyMode) {
            StudyMode.MODE_STUDY, StudyMode.MODE_TRIAL -> {
                "测试"
            }

            StudyMode.MODE_CHOICE_REVIEW,
            StudyMode.MODE_SPELL_REVIEW,
                -> {
                "复习"
            }
        }
        // The key depends on the mode, and a missing key yields 0. Example: a review whose result
        // holds reviewResultLevel = 2 gives starLevel 2.
        starLevel =
            if (studyMode == StudyMode.MODE_STUDY || studyMode == StudyMode.MODE_TRIAL) {
                RequestBodyBuilder.getInt(resultData, "studyResultLevel", defaultLevel)
            } else {
                RequestBodyBuilder.getInt(resultData, "reviewResultLevel", defaultLevel)
            }
        val starView = findViewById<CustomStudyResultStarView>(R.id.star_view)!!
        starView.starCount = starLevel
        starView.studyTypeStr = studyTypeStr
        // Star n is selected when the count is at least n, so a count of 2 selects stars 1 and 2
        // only.
        starView.findViewById<LottieAnimationView>(R.id.iv_star_1)!!.isSelected = starView.starCount > 0
        starView.findViewById<LottieAnimationView>(R.id.iv_star_2)!!.isSelected = starView.starCount > 1
        starView.findViewById<LottieAnimationView>(R.id.iv_star_3)!!.isSelected = starView.starCount > 2
        // The first star animates at once; the other two are handed to actions that run 400 ms and
        // 800 ms later.
        starView.playStarAnimation(starView.findViewById(R.id.iv_star_1), starView.starCount > 0)
        // 后两颗星依次延时展示
        MapUtils.postDelayed(400L, action = StarOneShowAction(starView))
        MapUtils.postDelayed(800L, action = StarTwoShowAction(starView))
        // Only counts 0 to 3 have a message; any other value leaves tv_content as the layout set
        // it.
        when (starView.starCount) {
            0 -> starView.findViewById<TextView>(R.id.tv_content)!!.text =
                "本次${starView.studyTypeStr}获得零星！继续加油哦~"
            1 -> starView.findViewById<TextView>(R.id.tv_content)!!.text =
                "本次${starView.studyTypeStr}获得一星！很棒~"
            2 -> starView.findViewById<TextView>(R.id.tv_content)!!.text =
                "本次${starView.studyTypeStr}获得两星！好厉害~"
            3 -> starView.findViewById<TextView>(R.id.tv_content)!!.text =
                "本次${starView.studyTypeStr}获得三星！无敌~"
        }
        findViewById<TextView>(R.id.tv_study_detail)!!.text =
            if (studyMode == StudyMode.MODE_STUDY || studyMode == StudyMode.MODE_TRIAL) {
                "本单元已学"
            } else {
                "本单元已复习"
            }
        // If "words" is not a MutableList, list is null and the RecyclerView gets no adapter.
        val words = resultData.getList<Any?>("words")
        val list = if (words is MutableList<*>) words else null
        if (list != null) {
            // The adapter and RecyclerView are set up only once; a later initData call only swaps
            // the data through setList.
            if (adapter == null) {
                adapter = WordStudyResultListAdapter(list)
                adapter?.setOnItemClickListener(CallbackDispatcher(this))
                findViewById<RecyclerView>(R.id.rcv)!!.run {
                    layoutManager = LinearLayoutManager(MyApplication.getAppContext())
                    setHasFixedSize(true)
                    addItemDecoration(
                        LinearItemDecoration(
                            DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)
                        )
                    )
                    // The qualified this is needed because inside run a bare adapter means the
                    // RecyclerView's own property.
                    adapter = this@WordBookStudyResultActivity.adapter
                }
            } else {
                adapter?.setList(list)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_word_study_result
    }
}
