package app.word.callback

import app.data.RequestParams
import app.listener.BaseView

/**
 * Implementers are BaseViews and receive the reviewed word as a RequestParams.
 */
interface WordReviewCallback : BaseView {
    fun onWordReviewed(word: RequestParams)
}
