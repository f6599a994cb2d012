/*
 * Once asynchronous preparation finishes, installs CompletionListener with the same index, starts
 * playback and then notifies startListener with that index.
 */
package app.media

import android.media.MediaPlayer

class PreparedListener(private val player: AudioPlayer2, private val index: Int) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        player.mediaPlayer?.setOnCompletionListener(CompletionListener(player, index))
        player.mediaPlayer?.start()
        player.startListener?.onStarted(index)
    }
}
