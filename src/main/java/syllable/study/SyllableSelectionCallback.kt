package syllable.study

import app.dialog.listener.OnIntCallback
import com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity

class SyllableSelectionCallback(private val activity: JapaneseSyllablesActivity) : OnIntCallback {
    /**
     * Selecting a voice type clears the selection and redraws every cell. Nothing happens before the
     * adapter exists.
     */
    override fun onInt(v: Int) { activity.adapter?.also { it.voiceType = v; it.selectedPosition = -1; it.notifyDataSetChanged() } }
}
