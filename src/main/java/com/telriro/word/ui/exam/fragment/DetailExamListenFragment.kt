/*
 * Replays a recorded listening exam: it reads the audio path from the arguments, shows the
 * questions through the base class's parsing and adapter, and drives an AudioPlayer2 from one
 * play/pause button with a seek bar and time labels. initViews parses the elements and posts a
 * DetailAnswerDataEvent with type 1 before loadData binds the adapter. The player is created on
 * the first tap and released on destroy.
 */
package com.telriro.word.ui.exam.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telriro.word.R
import event.DetailAnswerDataEvent
import kotlinx.android.synthetic.main.fragment_detail_exam_listen.*
import app.exam.listener.DetailPlayStateListener
import app.exam.listener.DetailPlayerListener
import app.exam.listener.DetailSeekListener
import app.exam.listener.PlayErrorToast
import app.media.AudioPlayer2
import app.media.DisplayUtil

class DetailExamListenFragment : ExamRecordBaseFragment(), View.OnClickListener {

    /**
     * Read in onCreate, defaulting to an empty string when the argument is absent.
     */
    lateinit var auditPath: String

    var player: AudioPlayer2? = null
    var handler: Handler? = null
    var duration: Long = 0
    var durationText = ""
    /**
     * True only between pausePlayback and the next resume, so a tap resumes instead of doing
     * nothing.
     */
    var paused = false
    /**
     * While true, updateProgress leaves the seek bar alone so a tick does not move the thumb away
     * from where the user is dragging it.
     */
    var seeking = false

    override fun getLayoutId() = R.layout.fragment_detail_exam_listen

    companion object {
        /**
         * Moves the seek bar to the position in milliseconds, e.g. 15000 at 15 s, unless seeking,
         * and always refreshes both labels.
         */
        fun updateProgress(fragment: DetailExamListenFragment) {
            val position = fragment.player?.position ?: 0L
            if (!fragment.seeking) {
                fragment.sb_seek_bar?.progress = position.toInt()
            }
            fragment.tv_position?.text = DisplayUtil.formatMillis(position, false)
            fragment.tv_duration?.text = fragment.durationText
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            auditPath = bundle.getString("auditPath", "")
        }
    }

    override fun initViews() { // 禁用 RecyclerView 的动画效果
        rcv?.itemAnimator?.let {
            (it as SimpleItemAnimator).supportsChangeAnimations = false
        }
        iv_play_state?.setOnClickListener(this)

        sb_seek_bar?.setOnSeekBarChangeListener(DetailSeekListener(this))

        parseElements()
        DetailAnswerDataEvent(1, collectQuestionInfos()).post()
        attachScrollListener(rcv)
    }

    override fun loadData() { //加载数据
        setupAdapter(rcv)
    }

    /**
     * A tap when the player exists but is neither playing nor paused does nothing here.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_play_state -> {
                if (player == null) { // If the player is null, initialize it
                    player = AudioPlayer2(null)
                    player?.apply {
                        startListener = DetailPlayerListener(this@DetailExamListenFragment)
                        playbackListener = DetailPlayStateListener(this@DetailExamListenFragment)
                        errorListener = PlayErrorToast()
                    }
                    player?.play(auditPath, -1, true)
                } else if (player!!.playing) { // If the player is playing, pause playback
                    pausePlayback()
                } else if (paused) { // If the player is paused, resume playback
                    player?.resume()
                    paused = false
                    iv_play_state?.isSelected = true // Update play state icon
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release the player and remove any pending callbacks
        player?.release()
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * No-op unless playing; clearing isSelected switches the icon to its not-playing state.
     */
    fun pausePlayback() { //如果音频正在播放，则暂停音频
        if (player?.playing == true) {
            player?.pause()
            paused = true

            iv_play_state?.isSelected = false
        }
    }
}
