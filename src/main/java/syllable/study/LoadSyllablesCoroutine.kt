/*
 * Groups parsed syllables by their syllable value, pads the first group, and lays out each group
 * as a title row followed by its items, in the order 0, 1, 2. Parsing and grouping run in the
 * caller's context; only the view work switches to the main thread, where the adapter and grid are
 * set up on the first call and later calls only replace the list.
 */
package syllable.study

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActionRouter
import app.dispatch3.CallbackDispatcher
import json.JsonUtils
import com.telriro.word.R
import com.telriro.word.ui.index.model.SyllableBean
import com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity
import com.telriro.word.ui.syllables.activity.SyllablesSpanSizeLookup
import com.telriro.word.ui.syllables.adapter.JapaneseSyllablesAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Parses the syllable JSON into titled groups and shows them in the grid on the main thread. */
internal suspend fun JapaneseSyllablesActivity.loadSyllables(json: String) {
    val clear = ArrayList<SyllableBean>(); val voiced = ArrayList<SyllableBean>(); val contracted = ArrayList<SyllableBean>()
    val all: List<SyllableBean> = JsonUtils.fromJson(json, SyllableListTypeToken().type) as List<SyllableBean>
    // Items whose syllable is not 0, 1 or 2 are dropped; groups 0 and 1 share item type 1, group 2
    // gets type 2.
    for (b in all) when (b.syllable) { 0 -> { b.itemType = 1; clear.add(b) }; 1 -> { b.itemType = 1; voiced.add(b) }; 2 -> { b.itemType = 2; contracted.add(b) } }
    // Filler items with faceShow 1 pad the first group to a multiple of five: 46 items give mod 1
    // and 4 fillers, making 50; with mod 0 a full five are added, so 45 also becomes 50.
    val mod = clear.size % 5
    repeat(5 - mod) { clear.add(SyllableBean().apply { itemType = 1; faceShow = 1 }) }
    val itemList = ArrayList<SyllableBean>()
    for (i in 0 until 3) {
        // Each group starts with a title item of type 0; only the first title sets needVoiceSex.
        val bean = SyllableBean().apply { itemType = 0 }
        when (i) {
            0 -> { bean.titleName = "清音"; bean.needVoiceSex = true; itemList.add(bean); itemList.addAll(clear) }
            1 -> { bean.titleName = "浊音"; itemList.add(bean); itemList.addAll(voiced) }
            2 -> { bean.titleName = "拗音"; itemList.add(bean); itemList.addAll(contracted) }
        }
    }
    withContext(Dispatchers.Main) {
        // Under the activity's lock, voiceFileReady is set before the views change;
        // SyllableDownloadCallback reads it to decide whether a later download error is shown.
        synchronized(this@loadSyllables) {
            voiceFileReady = true
            if (itemList.isEmpty()) statusView?.showEmpty() else statusView?.showContent()
            if (adapter == null) {
                adapter = JapaneseSyllablesAdapter(itemList).also { it.addChildClickViewIds(2131297217); it.setOnItemClickListener(CallbackDispatcher(this@loadSyllables)); it.setOnItemChildClickListener(ActionRouter(this@loadSyllables)) }
                (findCachedViewById(R.id.rcv) as RecyclerView).layoutManager = GridLayoutManager(this@loadSyllables, 15).apply { spanSizeLookup = SyllablesSpanSizeLookup(this@loadSyllables) }
                (findCachedViewById(R.id.rcv) as RecyclerView).setHasFixedSize(true)
                (findCachedViewById(R.id.rcv) as RecyclerView).recycledViewPool.setMaxRecycledViews(1, 100)
                (findCachedViewById(R.id.rcv) as RecyclerView).recycledViewPool.setMaxRecycledViews(2, 25)
                (findCachedViewById(R.id.rcv) as RecyclerView).adapter = adapter
            } else adapter?.setList(itemList)
        }
    }
}
