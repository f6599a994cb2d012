/*
 * Presenter for a WordStatusLoadCallback view; its LikeDetailModel is built on the first read of
 * model and reused afterwards.
 */
package app.request

import app.listener.BasePresenter
import app.model.LikeDetailModel
import app.word.callback.WordStatusLoadCallback

class LikeDetailPresenter : BasePresenter<WordStatusLoadCallback?>() {
    private val lazyModel = lazy { LikeDetailModel() }
    val model: LikeDetailModel get() = lazyModel.value
}
