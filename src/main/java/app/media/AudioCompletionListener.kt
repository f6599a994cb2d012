package app.media

import android.media.MediaPlayer

/** The recording played to its end: the listener is told and the player is released, so the next tap starts again. */
class AudioCompletionListener(private val player: AudioPlayer) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        player.listener?.onStopped()
        mp.release()
        if (player.mediaPlayer === mp) player.mediaPlayer = null
    }
}
