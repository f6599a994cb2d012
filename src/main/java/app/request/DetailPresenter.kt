/*
 * Presenter for a WordAddRemoveCallback view that holds a lazily built DetailModel.
 */
package app.request

import app.listener.BasePresenter
import app.model.DetailModel
import app.word.callback.WordAddRemoveCallback

class DetailPresenter : BasePresenter<WordAddRemoveCallback?>() {
    private val lazyModel = lazy { DetailModel() }
}
