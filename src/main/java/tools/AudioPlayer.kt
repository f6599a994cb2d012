package tools

import com.blankj.utilcode.util.LogUtils
import com.telriro.word.base.MyApplication
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.io.IOException

/** Plays one statement clip at a time through ijkplayer at [speed]; when a clip ends or fails its row is handed back to the screen. */
class AudioPlayer {
    interface ItemAnimationListener {
        fun onItemPlay(position: Int)
    }

    interface PlayStateCallback {
        fun onItemComplete(position: Int)
    }

    var animationListener: ItemAnimationListener? = null
    var stateCallback: PlayStateCallback? = null
    @JvmField
    var mediaPlayer: IMediaPlayer? = null
    var speed = 1f
    /** Told when a clip starts, when playback stops and when a clip cannot be played. */
    var onStartListener: (() -> Unit)? = null
    var onStopListener: (() -> Unit)? = null
    var onErrorListener: (() -> Unit)? = null
    var isPlaying = false
        private set

    fun play(url: String?, position: Int, isProxy: Boolean) {
        if (isPlaying) return
        isPlaying = true
        val player = IjkMediaPlayer().also { mediaPlayer = it }
        player.setSpeed(speed)
        player.setOnPreparedListener { it.start(); onStartListener?.invoke() }
        player.setOnCompletionListener { finish(position) }
        player.setOnErrorListener { _, _, _ -> onErrorListener?.invoke(); finish(position); true }
        try {
            player.setDataSource(if (isProxy) MyApplication.getProxy(MyApplication.getAppContext()).getProxyUrl(url, true) else url)
            player.prepareAsync()
        } catch (e: IOException) {
            LogUtils.e("多媒体播放失败:$e")
            onErrorListener?.invoke()
            finish(position)
        }
    }

    private fun finish(position: Int) {
        stop()
        animationListener?.onItemPlay(position)
        stateCallback?.onItemComplete(position)
    }

    fun stop() {
        if (isPlaying) onStopListener?.invoke()
        isPlaying = false
        mediaPlayer?.let { it.stop(); it.release() }
        mediaPlayer = null
    }
}
