/*
 * Presenter for a WordReviewCallback view that holds a lazily built ReplyModel.
 */
package app.request

import app.listener.BasePresenter
import app.model.ReplyModel
import app.word.callback.WordReviewCallback

class ReplyPresenter : BasePresenter<WordReviewCallback?>() {
    private val lazyModel = lazy { ReplyModel() }
}
