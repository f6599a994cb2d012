/*
 * Handles the end of playback: it releases and clears the player's MediaPlayer, then, if a
 * playbackListener exists, resets currentIndex to -1 and reports the captured index.
 */
package app.media

import android.media.MediaPlayer

class CompletionListener(private val player: AudioPlayer2, private val index: Int) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        player.mediaPlayer?.let {
            it.stop()
            player.mediaPlayer?.release()
            player.mediaPlayer = null
        }
        
        player.playbackListener?.let {
            player.currentIndex = -1
            it.onStopped(index)
        }
        player.playing = false
    }
}
