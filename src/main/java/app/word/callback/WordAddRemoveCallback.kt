/*
 * Declares view callbacks for adding and removing a word, each taking its RequestParams.
 */
package app.word.callback

import params.RequestParams
import app.listener.BaseView

interface WordAddRemoveCallback : BaseView {
    fun onWordAdded(word: RequestParams)

    fun onWordRemoved(word: RequestParams)
}
