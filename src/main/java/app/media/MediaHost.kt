package app.media

/**
 * A screen or view that plays media through a player and is told when playback fails: CallbackDispatcher (kind 17)
 * is the player's error listener and forwards every error but -38 (a call in the wrong state) to videoCallback.
 */
interface MediaHost {
    val videoCallback: VideoCallback?

    interface VideoCallback {
        fun notifyError()
    }
}
