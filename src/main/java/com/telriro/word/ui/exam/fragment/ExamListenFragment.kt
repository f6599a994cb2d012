/*
 * Listening-exam page that plays one audio file above the question list. onCreate resolves the
 * audio path, and initViews parses the rows, posts the score items in an AnswerDataEvent tagged 1
 * and wires the start button. playAudio creates an AudioPlayer2 on first use, whose start, stop
 * and error callbacks update the elapsed-time label and the host activity's playing indicators. A
 * Handler created on the first start posts an ExamProgressRunnable, and onDestroy releases the
 * player and clears that handler.
 */
package com.telriro.word.ui.exam.fragment

import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.ui.exam.activity.ExamMainActivity
import utils.ViewUtils
import event.AnswerDataEvent
import event.CountdownResetEvent
import java.util.Locale
import listener.RetryClickListener
import app.media.AudioPlayer2
import app.net.Hosts
import app.media.DisplayUtil
import app.exam.listener.ExamProgressRunnable
import date.DateUtils

class ExamListenFragment : ExamBaseFragment() {

    /**
     * Set to true only when pauseAudioIfPlaying actually pauses playback, and nothing in this
     * class clears it.
     */
    var pausedForResume = false

    companion object {

        @JvmStatic
        fun updateTimeText(fragment: ExamListenFragment) {
            fragment.view
                ?.findViewById<TextView>(R.id.tv_listen_time)
                ?.let {
                    // Shows the player position over durationText, using 0 before a player exists
                    // and an empty total until playback first starts.
                    it.text = String.format(
                        Locale.CHINESE,
                        "听力时间 %s/%s",
                        DisplayUtil.formatMillis(
                            fragment.audioPlayer?.position ?: 0L,
                            false
                        ),
                        fragment.durationText
                    )
                }
        }

        /**
         * Acts only when hosted by ExamMainActivity: the playing flag drives iv_audio_playing and
         * fl_audio_show, while setAudioPlayingVisible is always passed false.
         */
        @JvmStatic
        fun setAudioPlayingState(fragment: ExamListenFragment, playing: Boolean) {
            (fragment.activity as? ExamMainActivity)?.run {
                findViewById<ImageView>(R.id.iv_audio_playing)?.let { ViewUtils.setVisible(it, playing) }
                setAudioPlayingVisible(false)
                ViewUtils.setVisible(findViewById<FrameLayout>(R.id.fl_audio_show), playing)
            }
        }
    }

    var audioPlayer: AudioPlayer2? = null
    private var audioPath: String? = null
    private var audioDuration = 0L
    private var durationText = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_exam_listen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run { audioPath = getString("auditPath", "") }
        // A non-empty path without "http" is treated as relative and prefixed with Hosts.MEDIA, so
        // "a/b.mp3" becomes Hosts.MEDIA followed by "a/b.mp3".
        if (!audioPath.isNullOrEmpty() && audioPath?.contains("http") == false) {
            audioPath = "${Hosts.MEDIA}$audioPath"
        }
    }

    fun pauseAudioIfPlaying() {
        audioPlayer?.takeIf { it.playing }?.run {
            pause()
            pausedForResume = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the player and dropping every queued callback keeps a pending
        // ExamProgressRunnable from running after destroy.
        audioPlayer?.release()
        progressHandler?.removeCallbacksAndMessages(null)
    }

    override fun loadData() {
        val rcv = view!!.findViewById<RecyclerView>(R.id.rcv)
        setupAdapter(rcv)
    }

    var progressHandler: Handler? = null
    override fun initViews() {
        val rcv = view?.findViewById<RecyclerView>(R.id.rcv)
        // rcv and rcv2 refer to the same RecyclerView.
        val rcv2 = view?.findViewById<RecyclerView>(R.id.rcv)
        (rcv2?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        parseElement()
        AnswerDataEvent(1, buildScoreItems()).post()
        setupRefreshLayout()
        addScrollListener(rcv)
        // Taps on the start button go to a RetryClickListener built from this fragment.
        view!!.findViewById<RTextView>(R.id.rtv_start_play).setOnClickListener(RetryClickListener(this))
    }

    fun playAudio() {
        if (audioPath == null) {
            arguments?.run { audioPath = getString("auditPath", "") }
        }
        // An empty or missing path shows a toast and returns before any player is created.
        if (audioPath.isNullOrEmpty()) {
            ToastUtils.showShort("音频文件缺失，听力播放失败!")
            return
        }
        if (audioPlayer == null) {
            audioPlayer = AudioPlayer2(null)
            audioPlayer?.apply {
                //开始播放
                startListener = object : AudioPlayer2.StartListener {
                    override fun onStarted(position: Int) {
                        audioDuration = audioPlayer?.duration ?: 0L
                        durationText = DateUtils.format(audioDuration, "mm:ss")
                        view?.findViewById<RTextView>(R.id.rtv_start_play)?.let { ViewUtils.setVisible(it, false) }
                        updateTimeText(this@ExamListenFragment)
                        // The handler is created only once, so later starts do not post a second
                        // progress runnable; the first one runs 1000 ms after the first start.
                        if (progressHandler == null) {
                            progressHandler = Handler()
                            progressHandler?.postDelayed(
                                ExamProgressRunnable(this@ExamListenFragment),
                                1000
                            )
                        }
                        setAudioPlayingState(this@ExamListenFragment, true)
                    }
                }
                playbackListener = object : AudioPlayer2.PlaybackListener {
                    override fun onStopped(position: Int) {
                        view?.findViewById<TextView>(R.id.tv_listen_time)
                            ?.text = "音频播放完毕，请答题"
                        setAudioPlayingState(this@ExamListenFragment, false)
                    }
                }
                errorListener = object : AudioPlayer2.ErrorCallback {
                    override fun onError() {
                        ToastUtils().show("播放失败!")
                        setAudioPlayingState(this@ExamListenFragment, false)
                    }
                }
            }
        }
        // Acts as a toggle: when the player is playing, stop() is called and apply returns the
        // non-null player, so the elvis branch runs only when nothing is playing and starts
        // playback.
        audioPlayer.takeIf { it?.playing == true }?.apply { stop() }
            ?: LogUtils.d("准备播放").also {
                audioPlayer?.play(audioPath, -1, true)
                (activity as? ExamMainActivity)?.setAudioPlayingVisible(true)
            }
        // Posted on every call, whether playback was stopped or started.
        CountdownResetEvent(0, 1).post()
    }

}
