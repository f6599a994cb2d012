/*
 * Presenter for a WordPlayCallback view; its FavoriteModel is built on the first read of model and
 * reused afterwards.
 */
package app.request

import app.listener.BasePresenter
import app.model.FavoriteModel
import app.word.callback.WordPlayCallback

class FavoritePresenter : BasePresenter<WordPlayCallback?>() {
    private val lazyModel = lazy { FavoriteModel() }
    val model: FavoriteModel get() = lazyModel.value
}
