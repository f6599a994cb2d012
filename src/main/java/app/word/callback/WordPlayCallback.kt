package app.word.callback

import params.RequestParams
import app.listener.BaseView

/**
 * Implementers are BaseViews; playing and pronouncing are reported through separate calls.
 */
interface WordPlayCallback : BaseView {
    fun onWordPlayed(word: RequestParams)

    fun onWordPronounced(word: RequestParams)
}
