package app.media

import android.media.MediaPlayer

/** Plays back the user's own recording: one shared instance, a MediaPlayer built for each start, and a listener told of start and stop. */
class AudioPlayer {
    interface PlaybackListener {
        fun onStopped()
        fun onStarted()
    }

    var listener: PlaybackListener? = null
    var mediaPlayer: MediaPlayer? = null

    companion object {
        @JvmStatic
        var instance: AudioPlayer? = null
    }
}
