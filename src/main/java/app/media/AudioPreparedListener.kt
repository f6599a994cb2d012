package app.media

import android.media.MediaPlayer

/** The recording is ready: playback starts and the listener is told. */
class AudioPreparedListener(private val player: AudioPlayer) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.start()
        player.listener?.onStarted()
    }
}
