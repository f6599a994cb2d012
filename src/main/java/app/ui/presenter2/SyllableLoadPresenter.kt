/*
 * Presenter whose model is a Lazy that builds a SyllableModel on first read of value.
 */
package app.ui.presenter2

import app.listener.BasePresenter
import app.model.SyllableModel
import app.presenter3.CommentView

class SyllableLoadPresenter : BasePresenter<CommentView?>() {
    val model = lazy { SyllableModel() }
}
