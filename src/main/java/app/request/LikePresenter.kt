/*
 * Presenter for a WordDeleteCallback view that holds a lazily built LikeModel.
 */
package app.request

import app.listener.BasePresenter
import app.model.LikeModel
import app.word.callback.WordDeleteCallback

class LikePresenter : BasePresenter<WordDeleteCallback?>() {
    private val lazyModel = lazy { LikeModel() }
}
