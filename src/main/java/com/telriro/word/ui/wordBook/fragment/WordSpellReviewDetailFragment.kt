/*
 * Shows one word for spelling review: a media view and a spelling view, both fed a single map
 * parsed from the "dataStr" argument. Results and state changes from the spelling view are
 * forwarded to the parent fragment when it implements CustomWordSpellView.Callback. loadData
 * starts playback and spelling, onPause pauses audio, onStop releases the media, and onDestroyView
 * clears the view cache.
 */
package com.telriro.word.ui.wordBook.fragment

import android.os.Bundle
import android.view.View
import json.JsonUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.word.R
import com.telriro.word.view.customView.CustomStudyMediaView
import com.telriro.word.view.customView.CustomWordSpellView
import utils.setHeight
import com.blankj.utilcode.util.ScreenUtils

class WordSpellReviewDetailFragment : BaseFragment() {

    /**
     * Set only when "dataStr" is non-empty; otherwise the first access in initViews throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataMap: MutableMap<String, Any>
    override fun getLayoutId(): Int {
        return R.layout.ry_fragment_sepll_word_detail
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let{ bun ->
            val dataStr = bun.getString("dataStr")
            if (!dataStr.isNullOrEmpty()) {
                @Suppress("UNCHECKED_CAST")
                dataMap = JsonUtils.parseMap(dataStr) as MutableMap<String, Any>
            }
            bun.getString("unitId")
            bun.getString("bookId")
        }
    }

    override fun initViews() {
        // The height is 4/3 of the screen width; a 1080 px screen gives 1440 px.
        findCachedView<CustomStudyMediaView>(R.id.media_view)!!.setHeight(ScreenUtils.getScreenWidth() * 4 / 3)
        findCachedView<CustomStudyMediaView>(R.id.media_view)!!.run {
            setDataList(listOf(dataMap))
            showWord(0)
        }
        findCachedView<CustomWordSpellView>(R.id.spell_view)!!.run {
            setData(dataMap, false)
            setCallback(object : CustomWordSpellView.Callback {
                override fun onStateChanged(status: Boolean) {
                    // The parent is checked on every call, so the event is dropped when there is
                    // no parent fragment or it does not implement the callback.
                    if (parentFragment is CustomWordSpellView.Callback) {
                        (parentFragment as CustomWordSpellView.Callback).onStateChanged(status)
                    }
                }

                override fun onResult(isCorrect: Boolean, data: HashMap<String, Any?>) {
                    if (parentFragment is CustomWordSpellView.Callback) {
                        (parentFragment as CustomWordSpellView.Callback).onResult(isCorrect, data)
                    }
                }
            })
        }
    }

    override fun loadData() {
        findCachedView<CustomStudyMediaView>(R.id.media_view)!!.playMedia()
        findCachedView<CustomWordSpellView>(R.id.spell_view)!!.start()
    }

    override fun onPause() {
        super.onPause()
        findCachedView<CustomStudyMediaView>(R.id.media_view)!!.pauseAudio()
    }

    override fun onStop() {
        super.onStop()
        // Pausing in onPause and releasing in onStop mean a stopped fragment holds no player.
        findCachedView<CustomStudyMediaView>(R.id.media_view)!!.release2()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


    // Looks a view up in the fragment's layout once and caches it by id
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        var cached = viewCache[id]
        if (cached == null) {
            // Returns null without caching while the view does not exist, so a later call tries
            // again.
            cached = view?.findViewById(id) ?: return null
            viewCache[id] = cached
        }
        return cached as T
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }
}
