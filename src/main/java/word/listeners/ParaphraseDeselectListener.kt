/*
 * Clears the paraphrase audio button's selected state when playback stops, so it no longer shows
 * as playing.
 */
package word.listeners

import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.view.customView.CustomQuestionParaphraseView
import app.media.AudioPlayer2

class ParaphraseDeselectListener(val view: CustomQuestionParaphraseView) : AudioPlayer2.PlaybackListener {
    override fun onStopped(mediaPlayerId: Int) {
        // The player id is not checked, so any stop reported to this listener resets the button.
        val audioButton = view.findViewById<RTextView>(R.id.rtv_audio_paraphrase)
        audioButton.isSelected = false
    }
}
