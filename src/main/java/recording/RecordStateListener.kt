/*
 * Mirrors playback state on the popup's play button by toggling its selected state; playImage must
 * already be bound.
 */
package recording

import app.media.AudioPlayer

class RecordStateListener : AudioPlayer.PlaybackListener {

    private val popup: RecordPopup

    constructor(popup: RecordPopup) {
        this.popup = popup
    }

    override fun onStopped() {
        popup.playImage!!.isSelected = false
    }

    override fun onStarted() {
        popup.playImage!!.isSelected = true
    }
}
