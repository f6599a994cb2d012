/*
 * Declares three view callbacks, for expanding, collapsing and swiping a word, each taking
 * RequestParams.
 */
package app.word.callback

import params.RequestParams
import app.listener.BaseView

interface WordSwipeCallback : BaseView {
    fun onWordExpanded(word: RequestParams)

    fun onWordCollapsed(word: RequestParams)

    fun onWordSwiped(word: RequestParams)
}
