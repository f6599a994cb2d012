/*
 * Declares three view callbacks for favoriting, marking and clicking, each given the word's
 * RequestParams.
 */
package app.word.callback

import params.RequestParams
import app.listener.BaseView

interface WordActionCallback : BaseView {
    fun onWordFavorited(word: RequestParams)

    fun onWordMarked(word: RequestParams)

    fun onWordClicked(word: RequestParams)
}
