package com.telriro.word.ui.wordBook.adapter

import app.adapter.unit.StudyStarProvider
import app.adapter.unit.UnitExpandProvider
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import utils.MapUtils

/** The units of a book: units with words expand to their word list, others are plain rows. */
class WordBookDetailUnitListAdapter(data: MutableList<Any>) : BaseProviderMultiAdapter<Any>(data) {
    private val expandProvider = UnitExpandProvider(false)

    init {
        addItemProvider(StudyStarProvider())
        addItemProvider(expandProvider)
    }

    /** Stars are shown on the rows of a book the user owns. */
    fun setPossessed(possessed: Boolean) {
        expandProvider.showStudyStar = possessed
    }

    override fun getItemType(data: List<Any>, position: Int): Int =
        if (MapUtils.getMapList(data[position] as Map<*, *>, "words").isNullOrEmpty()) 0 else 1
}
