/*
 * Presenter for StatusListener views whose AnswerModel is created lazily on first access.
 */
package app.presenter2

import app.callback2.StatusListener
import app.listener.BasePresenter
import app.model.AnswerModel

class AnswerPresenter : BasePresenter<StatusListener>() {
    val model by lazy { AnswerModel() }
}
