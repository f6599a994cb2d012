package app.media

/** Owner of a video player whose playback errors are reported to [videoCallback]. */
interface MediaHost {
    val videoCallback: VideoCallback?

    interface VideoCallback {
        fun notifyError()
    }
}
