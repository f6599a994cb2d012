/*
 * Presenter for a WordStatusCallback view; its ListModel is built on the first read of model and
 * reused afterwards.
 */
package app.request

import app.listener.BasePresenter
import app.model.ListModel
import app.word.callback.WordStatusCallback

class ListPresenter : BasePresenter<WordStatusCallback?>() {
    private val lazyModel = lazy { ListModel() }
    val model: ListModel get() = lazyModel.value
}
