/*
 * Plays one audio URL at a time through a MediaPlayer built on demand, optionally routed through
 * the application's proxy cache, and tracks which item index is playing. play() sets up the player
 * and registers PreparedListener, which starts playback and then installs CompletionListener,
 * while ErrorListener reports errors. Those listener classes change mediaPlayer, playing and
 * currentIndex on this object directly, so these fields are shared state. Both stop() and
 * completion release the player and report the stopped index through playbackListener.
 */
package app.media

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import com.blankj.utilcode.util.LogUtils
import com.telriro.word.base.MyApplication
import java.io.IOException

class AudioPlayer2(context: Context? = null) {
    var mediaPlayer: MediaPlayer? = null
    var playbackListener: PlaybackListener? = null
    var startListener: StartListener? = null
    var errorListener: ErrorCallback? = null
    /**
     * Set before the asynchronous prepare, so repeated play() calls are ignored while the player
     * is still preparing.
     */
    var playing = false
    /**
     * -1 means no index is waiting to be reported as stopped.
     */
    var currentIndex: Int = 0

    val position: Long
        get() = mediaPlayer?.currentPosition?.toLong() ?: 0L

    val duration: Long
        get() = mediaPlayer?.duration?.toLong() ?: 0L

    fun interface PlaybackListener {
        fun onStopped(index: Int)
    }

    fun interface StartListener {
        fun onStarted(index: Int)
    }

    fun interface ErrorCallback {
        fun onError()
    }

    fun play(url: String?, index: Int, isProxy: Boolean) {
        if (playing) return
        currentIndex = index
        // A player that already exists but is paused is not restarted here; only currentIndex
        // changes, and resume() is what restarts it.
        if (mediaPlayer == null) {
            LogUtils.d("" + url)
            playing = true
            mediaPlayer = MediaPlayer()
            mediaPlayer?.apply {
                val attributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build()
                setAudioAttributes(attributes)
            }

            mediaPlayer?.reset()
            // The index is captured now, so the prepare and completion callbacks report this
            // call's index even if currentIndex changes later.
            mediaPlayer?.setOnPreparedListener(PreparedListener(this, index))

            try {
                if (isProxy) {
                    val proxyCache = MyApplication.getProxy(MyApplication.getAppContext())
                    val proxyUrl = proxyCache.getProxyUrl(url, true)
                    mediaPlayer?.setDataSource(proxyUrl)
                } else {
                    mediaPlayer?.setDataSource(url)
                }
                mediaPlayer?.prepareAsync()
                mediaPlayer?.setOnErrorListener(ErrorListener(this))
            } catch (e: IOException) {
                LogUtils.a("多媒体播放失败:$e")
                mediaPlayer?.release()
                mediaPlayer = null
                playing = false
                errorListener?.onError()
            }
        }
    }

    fun pause() {
        mediaPlayer?.let {
            it.pause()
            playing = false
        }
    }

    fun release() {
        // stop() runs before the listeners are cleared, so playbackListener can still report the
        // current index.
        stop()
        errorListener = null
        playbackListener = null
        startListener = null
        currentIndex = -1
        playing = false
    }

    fun resume() {
        mediaPlayer?.let {
            if (!it.isPlaying) {
                it.start()
                playing = true
            }
        }
    }

    fun stop() {
        mediaPlayer?.let {
            playing = false
            it.stop()
            it.release()
            mediaPlayer = null
            // With no playbackListener, currentIndex keeps its value; with one, the index is
            // reported once and then reset to -1.
            playbackListener?.let { listener ->
                if (currentIndex != -1) {
                    listener.onStopped(currentIndex)
                    currentIndex = -1
                }
            }
        }
    }
}
