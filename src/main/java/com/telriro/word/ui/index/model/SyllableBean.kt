/*
 * Holds one syllable row for a multi-type list adapter, which picks the row's layout from the
 * overridden itemType.
 */
package com.telriro.word.ui.index.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * syllabaryId defaults to -1, while the other Int fields default to 0.
 */
data class SyllableBean(
    var faceShow: Int = 0,
    var hiragana: String? = null,
    var katakana: String? = null,
    var kotete: String? = null,
    var sort: Int = 0,
    var syllabaryId: Int = -1,
    var syllable: Int = 0,
    override var itemType: Int = 0,
    var voicePath: String? = null,
    var titleName: String? = null,
    var needVoiceSex:Boolean = false
) : MultiItemEntity
