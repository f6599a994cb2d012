/*
 * Marks the paraphrase audio button as selected when playback starts; the deselect and error
 * listeners undo this on stop or failure.
 */
package word.listeners

import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.view.customView.CustomQuestionParaphraseView
import app.media.AudioPlayer2

class ParaphraseSelectListener(val view: CustomQuestionParaphraseView) : AudioPlayer2.StartListener {
    override fun onStarted(mediaPlayerId: Int) {
        val audioButton = view.findViewById<RTextView>(R.id.rtv_audio_paraphrase)
        audioButton.isSelected = true
    }
}
