/*
 * Shows one wrong-word record, and can play its audio and remove it. initViews reads the record id
 * and position, then initData asks VotePresenter.queryDetail for the detail. onSelected resolves
 * the audio path and chooses the stem layout: a text word view when there is no audio, or a voice
 * view whose button plays it. It also fills the options list and the paraphrase/example panel.
 * onClick handles remove, back and voice; a successful delete returns through onDeselected, which
 * posts WordWrongLogDeleteEvent and finishes. The voice player is created on first tap and stopped
 * and dropped in onDestroy.
 */
package com.telriro.word.ui.exam.activity

import android.text.TextUtils
import action.DimensionUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import callback.OnCompleteCallback
import callback.OnErrorCallback
import callback.OnStartCallback
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.WrongLogAnswerOptionAdapter
import com.tencent.mmkv.MMKV
import app.exam.view.ItemSelectListener
import event.WordWrongLogDeleteEvent
import kotlinx.android.synthetic.main.activity_my_wrong_word_detail.*
import app.media.AudioPlayer2 as VoicePlayer
import login.LoginNavigator
import params.RequestParams
import app.exam.presenter.VotePresenter
import app.net.Hosts
import com.blankj.utilcode.util.ScreenUtils
import utils.MapUtils
import utils.ViewUtils

class MyWrongWordDetailActivity : BaseWhiteStatusActivity(), ItemSelectListener, View.OnClickListener {

    companion object {
        /**
         * Used when the intent carries no "logId" extra.
         */
        private const val DEFAULT_LOG_ID = 0
    }

    // 错题记录Id
    private var logId: Int = DEFAULT_LOG_ID
    // 文字View
    private var wordView: View? = null
    // 语音托管View
    private var voiceView: View? = null
    // 语音开关
    private var voiceButton: ImageView? = null
    // 音频播放器
    private var voicePlayer: VoicePlayer? = null
    // 语音题音频路径
    private var voicePath: String? = null
    // 位置
    private var position = -1
    // Presenter对象
    private val presenter by lazy { VotePresenter() }


    init {
        // Attaching at construction lets the presenter deliver onSelected and onDeselected to this
        // activity; onDestroy detaches it.
        presenter.attachView(this)
    }

    override fun initViews() {
        if (intent != null) {
            // A missing "position" stays -1, so onDeselected then skips the delete event.
            logId = intent.getIntExtra("logId", DEFAULT_LOG_ID)
            position = intent.getIntExtra("position", -1)
        }
    }

    override fun getLayoutId() = R.layout.activity_my_wrong_word_detail

    override fun initData() {
        val params = RequestParams(null)
        params.put("logId", logId)
        // The token is read from MMKV "userLoginInfoFile"/"userToken", empty if absent; the same
        // lookup is repeated for delete.
        params.put("token", MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))
        presenter.queryDetail(params)
    }

    override fun initListeners() {
        // The remove button is two thirds of the screen width, e.g. 1440 px gives 960 px.
        ViewUtils.setWidth(rtv_remove, ScreenUtils.getScreenWidth() * 2 / 3)
        rtv_remove.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // iv_voice only reaches this handler when onSelected built the voice layout and set this
        // activity as its listener.
        when (v?.id) {
            R.id.rtv_remove -> {
                val params = RequestParams(null)
                params.put("logId", logId)
                params.put("token", MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))
                // The result of the delete comes back through onDeselected, not here.
                presenter.delete(params)
            }
            R.id.iv_back -> finish()
            R.id.iv_voice -> {
                // The player is built on the first voice tap and reused after that, with its
                // start, completion and error listeners set once.
                if (voicePlayer == null) {
                    voicePlayer = VoicePlayer()
                    voicePlayer?.startListener = OnStartCallback
                    voicePlayer?.playbackListener = OnCompleteCallback
                    voicePlayer?.errorListener = OnErrorCallback
                }
                // Both branches call play with the same arguments; when audio is already playing
                // it is stopped first, so a tap restarts the clip.
                if (voicePlayer?.playing == true) {
                    voicePlayer?.stop()
                    voicePlayer?.play(voicePath, -1, false)
                } else {
                    voicePlayer?.play(voicePath, -1, false)
                }
            }
        }
    }

    /**
     * 查询错题记录详情
     * @param data 数据包
     */
    override fun onSelected(data: RequestParams) {
        when (data.code()) {
            "0000" -> {
                // Relative paths get the media host prefixed, e.g. "a/b.mp3" becomes Hosts.MEDIA +
                // "a/b.mp3"; values starting with "http" and empty values are kept as they are.
                voicePath = data.getString("voicePath", "").let { if (it.isEmpty() || it.startsWith("http")) it else Hosts.MEDIA + it }
                // 题干内容
                val content = data.getString("word", "")
                // 选项
                val options = data["answers"]
                // 释义
                val paraphrase = data.getString("paraphrase", "")
                // 例句
                val example = data.getString("example", "")
                // 渲染题目详情
                ll_parent.removeAllViews()
                // An empty voicePath selects the text layout showing the word; otherwise the voice
                // layout is inflated and the word text is not shown.
                if (TextUtils.isEmpty(voicePath)) {
                    wordView = View.inflate(this@MyWrongWordDetailActivity, R.layout.item_word_layout, null)
                    wordView?.findViewById<TextView>(R.id.tv_word)?.text = content
                    ll_parent.addView(wordView)
                } else {
                    voiceView = View.inflate(this@MyWrongWordDetailActivity, R.layout.item_voice_layout, null)
                    voiceButton = voiceView?.findViewById(R.id.iv_voice)
                    voiceView?.findViewById<LottieAnimationView>(R.id.lav_bg)
                    ll_parent.addView(voiceView)
                    // Registering this activity as listener routes the voice button's taps to the
                    // iv_voice branch of onClick.
                    voiceButton?.setOnClickListener(this)
                }
                // 渲染答案
                if (options is List<*>) {
                    // Options render only when "answers" is a List; otherwise no adapter is set.
                    rcv_options?.layoutManager = LinearLayoutManager(this@MyWrongWordDetailActivity)
                    rcv_options?.addItemDecoration(LinearItemDecoration(DimensionUtils.dpToPx(12)))
                    val adapter = WrongLogAnswerOptionAdapter(options as MutableList<MutableMap<String, Any?>>)
                    rcv_options?.adapter = adapter
                }
                // 渲染解析
                if (paraphrase.isNotBlank() || example.isNotBlank()) {
                    ViewUtils.setVisible(ll_word_detail, true)
                    if (paraphrase.isNotBlank()) {
                        tv_paraphrase_content.text = paraphrase
                    } else {
                        ViewUtils.setVisible(rtv_paraphrase_title, false)
                        ViewUtils.setVisible(tv_paraphrase_content, false)
                    }
                    if (example.isNotBlank()) {
                        tv_example_content.text = example
                    } else {
                        ViewUtils.setVisible(rtv_example_title, false)
                        ViewUtils.setVisible(tv_example_content, false)
                    }
                } else {
                    // With both texts blank, the whole detail panel is hidden.
                    ViewUtils.setVisible(ll_word_detail, false)
                }
            }
            "0003" -> LoginNavigator.checkLogin(this)
            else -> ToastUtils.showShort(data.message())
        }
    }

    override fun onDeselected(data: RequestParams) {
        when (data.code()) {
            "0000" -> {
                ToastUtils.showShort("移除成功")
                // The delete event is posted only when the opener passed a position.
                if (position != -1) {
                    WordWrongLogDeleteEvent(
                        0,
                        position
                    ).post()
                }
                finish()
            }
            "0003" -> LoginNavigator.checkLogin(this)
            else -> ToastUtils.showShort(data.message())
        }
    }

    override fun onDestroy() {
        // Playback is stopped and the player dropped before super.onDestroy, so no audio continues
        // after the screen closes.
        voicePlayer?.stop()
        voicePlayer = null
        super.onDestroy()
        presenter.detachView()
    }

}
