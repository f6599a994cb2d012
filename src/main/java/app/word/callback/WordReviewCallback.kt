/*
 * Declares a single view callback that reports a reviewed word as RequestParams.
 */
package app.word.callback

import params.RequestParams
import app.listener.BaseView

interface WordReviewCallback : BaseView {
    fun onWordReviewed(word: RequestParams)
}
