/*
 * Shows one word out of a list given to setDataList. setIndex picks the word, and refresh writes
 * its word and kana. Views found by id are kept in viewCache. showJapanese and the
 * SettingsPrefs.showWordInfo setting decide which texts are visible.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.media.SettingsPrefs
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import utils.MapUtils
import utils.ViewUtils

/**
 * The word being learnt: the Japanese word (hidden while showJapanese is off) and its kana
 * (shown while the kana setting is on).
 */
class CustomStudyWordInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var wordList: List<Map<String, Any?>> = emptyList()
    private var currentIndex = 0
    /**
     * Setting this does not redraw anything; call refresh or updateToggleView afterwards.
     */
    var showJapanese = true
    private val viewCache = mutableMapOf<Int, View>()

    init {
        inflate(context, R.layout.custom_study_word_info, this)
    }

    /**
     * The first call for an id looks the view up and stores it, and later calls return the stored
     * view; an id with no view is not stored, so it is looked up again each time.
     */
    fun findCachedView(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    fun setDataList(list: List<Map<String, Any?>>) {
        // The index is not reset and nothing is redrawn; callers follow this with setIndex or
        // refresh.
        wordList = list
    }

    fun getCurrentIndex() = currentIndex

    fun setIndex(index: Int) {
        // An index at or past the end is ignored, which keeps the current word on screen.
        if (index >= wordList.size) return
        currentIndex = index
        refresh()
    }

    /** Shows the current word again with the current settings. */
    fun refresh() {
        // With an empty list or no word at currentIndex, the views keep what they showed.
        val word = wordList.getOrNull(currentIndex) ?: return
        (findCachedView(R.id.tv_word) as TextView).text = MapUtils.getValue(word, "word", "")
        val kana = MapUtils.getValue(word, "kana", "")
        (findCachedView(R.id.tv_kana) as TextView).text = kana
        // The kana stays hidden when it is empty, even with the setting on.
        ViewUtils.setVisible(findCachedView(R.id.tv_kana), SettingsPrefs.showWordInfo && kana.isNotEmpty())
        updateToggleView(findCachedView(R.id.rtv_japan_chinese) as RTextView)
    }

    fun updateToggleView(toggleView: RTextView) {
        toggleView.isSelected = showJapanese
        ViewUtils.setVisible(findCachedView(R.id.tv_word), showJapanese)
    }
}
