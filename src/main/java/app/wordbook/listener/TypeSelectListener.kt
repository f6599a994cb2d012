/*
 * Stores the chosen value as integer "type" in the current page's item map. value must be a
 * non-null decimal string.
 */
package app.wordbook.listener

import app.dialog.listener.OnStringCallback
import utils.MapUtils
import com.telriro.word.ui.wordBook.fragment.WordBookStudyFragment

class TypeSelectListener(
    private val fragment: WordBookStudyFragment
) : OnStringCallback {

    override fun onString(value: String?) {
        val currentMap = fragment.itemList
            ?.get(fragment.pageIndex)
            ?: return
        MapUtils.put(currentMap, "type", value!!.toInt())
    }
}
