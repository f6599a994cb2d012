/*
 * Declares a single view callback that reports a selected word as RequestParams.
 */
package app.word.callback

import params.RequestParams
import app.listener.BaseView

interface WordSelectCallback : BaseView {
    fun onWordSelected(word: RequestParams)
}
