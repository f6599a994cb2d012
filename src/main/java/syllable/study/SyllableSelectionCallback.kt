package syllable.study

import app.dialog.listener.OnIntCallback
import com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity

class SyllableSelectionCallback(private val activity: JapaneseSyllablesActivity) : OnIntCallback {
    /**
     * Selecting an index clears the highlight and redraws every cell. Nothing happens before the
     * adapter exists.
     */
    override fun onInt(v: Int) { activity.adapter?.also { it.selectedIndex = v; it.highlightIndex = -1; it.notifyDataSetChanged() } }
}
