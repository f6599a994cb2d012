package app.grayscale

import com.telriro.word.base.MediaPlayerActivity

/**
 * Refreshes the player's progress once a second while the player screen keeps its handler.
 */
class ProgressUpdater(val activity: MediaPlayerActivity) : Runnable {
    override fun run() {
        val handler = activity.handler ?: return
        activity.updateProgress()
        handler.postDelayed(this, 1000)
    }
}
