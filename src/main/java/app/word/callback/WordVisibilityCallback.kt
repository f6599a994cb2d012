/*
 * Declares view callbacks for hiding and showing a word, each taking its RequestParams.
 */
package app.word.callback

import params.RequestParams
import app.listener.BaseView

interface WordVisibilityCallback : BaseView {
    fun onWordHidden(word: RequestParams)

    fun onWordShown(word: RequestParams)
}
