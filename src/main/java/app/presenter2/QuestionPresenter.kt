/*
 * Presenter for ScoreListener views whose QuestionModel is created lazily on first access.
 */
package app.presenter2

import app.callback2.ScoreListener
import app.listener.BasePresenter
import app.model.QuestionModel

class QuestionPresenter : BasePresenter<ScoreListener>() {
    val model by lazy { QuestionModel() }
}
