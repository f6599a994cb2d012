package app.word.callback

import app.data.RequestParams
import app.listener.BaseView

/**
 * Implementers are BaseViews and receive the deleted word as a RequestParams.
 */
interface WordDeleteCallback : BaseView {
    fun onWordDeleted(word: RequestParams)
}
