/*
 * Plays a single video with IjkMediaPlayer on a SurfaceView, with tap-to-show controls, a seek bar
 * and a time label. onCreate works out the address and calls openVideo, which builds the player,
 * sets its listeners and prepares it asynchronously. The display is attached either there or in
 * surfaceCreated, whichever runs once the surface is valid. updateProgress drives the seek bar and
 * label and stops playback at the keyFrame limit. stopPlayback saves progress for local files,
 * then releases the player and sets it to null, after which a play tap calls openVideo again.
 */
package com.telriro.word.base

import android.os.Bundle
import android.os.Handler
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.ActionRouter
import app.click.CountryChangeListener
import app.click.listener.ViewEventDispatcher
import app.net.Hosts
import app.task.ViewActionRunnable
import com.blankj.utilcode.util.ToastUtils
import com.telriro.word.R
import store.DownloadStore
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.util.Locale

/**
 * Plays one course video. Extras: videoUrl (a local path when title is "LOCAL_VIDEO", otherwise a
 * path on the media host), videoName, keyFrame (seconds a course not bought may be watched; -1 for
 * no limit), courseId and payModel.
 */
class MediaPlayerActivity : AppCompatActivity(), SurfaceHolder.Callback, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Null before openVideo and after stopPlayback; each use here checks it first.
     */
    var mediaPlayer: IMediaPlayer? = null
    var surfaceHolder: SurfaceHolder? = null
    var handler: Handler? = null
    /** false once the player reported an error. */
    var errorState = true
    /**
     * True after the user pauses or the video ends; updateProgress starts the player only while
     * this is false.
     */
    var isPaused = false
    var playLoadInfoLayout: View? = null
    var controlLayout: View? = null
    var secondControlLayout: View? = null
    var controlIcon: ImageView? = null
    var playImage: ImageView? = null
    var seekBar: SeekBar? = null
    var timeText: TextView? = null

    var videoUrl = ""
    var isLocal = false
    /**
     * Trial limit in seconds; updateProgress applies it only when above 0, so both -1 and 0 leave
     * the video unlimited.
     */
    var keyFrame = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_player_layout)
        keyFrame = intent.getIntExtra("keyFrame", -1)
        isLocal = "LOCAL_VIDEO" == intent.getStringExtra("title")
        val url = intent.getStringExtra("videoUrl").orEmpty()
        // A relative path gets the media host in front, so "a/b.mp4" becomes Hosts.MEDIA +
        // "a/b.mp4"; an address starting with http, or a local path, is kept as it is.
        videoUrl = if (isLocal || url.startsWith("http")) url else Hosts.MEDIA + url
        findViewById<TextView>(R.id.tv_video_name)!!.text = intent.getStringExtra("videoName")
        playLoadInfoLayout = findViewById(R.id.ll_play_load_info)
        controlLayout = findViewById(R.id.rl_control)
        secondControlLayout = findViewById(R.id.rl_top_control)
        controlIcon = findViewById(R.id.iv_control)
        playImage = findViewById(R.id.iv_play)
        seekBar = findViewById(R.id.seek_bar)
        timeText = findViewById(R.id.tv_play_time)
        seekBar?.setOnSeekBarChangeListener(this)
        controlIcon?.setOnClickListener(this)
        playImage?.setOnClickListener(this)
        findViewById<View>(R.id.iv_back)!!.setOnClickListener(this)
        val surfaceView = findViewById<SurfaceView>(R.id.surface_view)!!
        surfaceView.setOnClickListener(this)
        surfaceHolder = surfaceView.holder
        surfaceHolder?.addCallback(this)
        openVideo()
    }

    fun openVideo() {
        if (videoUrl.isEmpty()) {
            ToastUtils.showShort("视频地址不存在!")
            return
        }
        // The loading layout stays visible until updateProgress or another caller hides it.
        setBuffering(true)
        mediaPlayer = IjkMediaPlayer().apply {
            setOnPreparedListener(CountryChangeListener(this@MediaPlayerActivity))
            setOnInfoListener(ActionRouter(this@MediaPlayerActivity))
            setOnErrorListener(ViewEventDispatcher(this@MediaPlayerActivity))
            setOnCompletionListener {
                isPaused = true
                playImage?.visibility = View.VISIBLE
                // A finished video counts as fully watched.
                saveWatchProgress(100)
            }
            // The display is set here only if the surface already exists; otherwise surfaceCreated
            // attaches it once it does.
            surfaceHolder?.takeIf { it.surface.isValid }?.let { setDisplay(it) }
            setDataSource(videoUrl)
            // The listeners are all set before preparing starts.
            prepareAsync()
        }
    }

    /** Shows how far the video has played; holds at keyFrame for a course not bought. */
    fun updateProgress() {
        val player = mediaPlayer ?: return
        setBuffering(false)
        // Starts playback unless the user paused it, so this call also begins the video once it is
        // ready.
        if (!isPaused && !player.isPlaying) player.start()
        val position = player.currentPosition
        val duration = player.duration
        // With keyFrame 60, playback stops at position 60000 ms and the player is released; a
        // later play tap reopens the video from the start.
        if (keyFrame > 0 && position >= keyFrame * 1000L) {
            stopPlayback()
            ToastUtils.showShort("试看结束，购买后可学习完整课程!")
            return
        }
        // 30000 of 120000 ms sets the bar to 25; a zero or unknown duration leaves the bar
        // unchanged.
        if (duration > 0) seekBar?.progress = (position * 100 / duration).toInt()
        timeText?.text = String.format(Locale.CHINA, "%s/%s", time(position), time(duration))
    }

    /**
     * Minutes are not folded into hours, so 3725000 ms shows as "62:05".
     */
    private fun time(ms: Long) = String.format(Locale.CHINA, "%02d:%02d", ms / 60000, ms / 1000 % 60)

    fun setBuffering(buffering: Boolean) {
        playLoadInfoLayout?.visibility = if (buffering) View.VISIBLE else View.GONE
    }

    fun onBufferingEnd() {
        // Starts the player without checking isPaused, and hides the play overlay.
        mediaPlayer?.start()
        playImage?.visibility = View.GONE
    }

    private fun saveWatchProgress(percent: Long) {
        val player = mediaPlayer ?: return
        // Only local files get a record, keyed by their path, with the percent and the duration.
        if (isLocal) DownloadStore.getInstance(this).saveTask(videoUrl, percent, player.duration)
    }

    fun stopPlayback() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
        mediaPlayer?.let {
            // Progress is read before stop and release; 45000 of 90000 ms saves 50.
            if (it.duration > 0) saveWatchProgress(it.currentPosition * 100 / it.duration)
            it.stop()
            it.release()
        }
        mediaPlayer = null
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.iv_control, R.id.iv_play -> {
                // With no player, because of a trial end or an earlier stopPlayback, the tap opens
                // the video again.
                val player = mediaPlayer ?: return openVideo()
                // isPaused takes the state from before the toggle, so a playing video pauses and
                // shows the play icon.
                isPaused = player.isPlaying
                if (isPaused) player.pause() else player.start()
                playImage?.visibility = if (isPaused) View.VISIBLE else View.GONE
            }
            else -> {
                controlLayout?.visibility = View.VISIBLE
                secondControlLayout?.visibility = View.VISIBLE
                controlIcon?.visibility = View.VISIBLE
                // Removing the callback first restarts the 3-second countdown, so a hide posted by
                // an earlier tap cannot fire early.
                v.removeCallbacks(hideControls)
                v.postDelayed(hideControls, 3000)
            }
        }
    }

    /**
     * One lazily made instance, so removeCallbacks matches the Runnable posted before.
     */
    private val hideControls by lazy { ViewActionRunnable(this) }

    override fun surfaceCreated(holder: SurfaceHolder) {
        mediaPlayer?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val player = mediaPlayer ?: return
        // Only user drags seek; progress 25 on a 120000 ms video seeks to 30000 ms.
        if (fromUser) player.seekTo(player.duration * progress / 100)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    override fun onDestroy() {
        super.onDestroy()
        // Saves progress and releases the player when the screen closes.
        stopPlayback()
    }
}
