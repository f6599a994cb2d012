/*
 * Passes MediaPlayer errors on to the player's errorListener, except for one error code. It always
 * returns false, which in Android's MediaPlayer means the completion listener is called
 * afterwards.
 */
package app.media

import android.media.MediaPlayer

class ErrorListener(private val player: AudioPlayer2) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        if (player.errorListener != null) {
            // what 为 -38 时不回调
            if (what == -38) {
                return false
            }
            player.errorListener?.onError()
            return false
        }
        return false
    }
}
