/*
 * Handles a paraphrase audio playback failure by showing a toast and clearing the audio button's
 * selected state, leaving the button as the stop listener does.
 */
package word.listeners

import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.view.customView.CustomQuestionParaphraseView
import app.dialog3.UiUtils.showToast
import app.media.AudioPlayer2

class ParaphrasePlayErrorListener(val view: CustomQuestionParaphraseView) : AudioPlayer2.ErrorCallback {
    override fun onError() {
        ToastUtils.make().show("播放失败!")
        val audioButton = view.findViewById<RTextView>(R.id.rtv_audio_paraphrase)
        // Without this the button would stay selected after a failed start.
        audioButton.isSelected = false
    }
}
