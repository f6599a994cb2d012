/*
 * Declares a single view callback that reports a deleted word as RequestParams.
 */
package app.word.callback

import params.RequestParams
import app.listener.BaseView

interface WordDeleteCallback : BaseView {
    fun onWordDeleted(word: RequestParams)
}
