/*
 * Declares a single view callback that reports a starred word as RequestParams.
 */
package app.word.callback

import params.RequestParams
import app.listener.BaseView

interface WordStarCallback : BaseView {
    fun onWordStarred(word: RequestParams)
}
