/*
 * Presenter whose model is a Lazy that builds a WordModel on first read of value.
 */
package app.ui.presenter2

import app.listener.BasePresenter
import app.model.WordModel
import app.presenter3.LikeView

class WordListPresenter : BasePresenter<LikeView?>() {
    val model = lazy { WordModel() }
}
