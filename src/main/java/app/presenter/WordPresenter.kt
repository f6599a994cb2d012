/*
 * Presenter for an ErrorHandler view that keeps a ReviewModel, created on first access.
 */
package app.presenter

import app.listener.BasePresenter
import content.offline.ReviewModel
import app.network.callback.ErrorHandler

class WordPresenter : BasePresenter<ErrorHandler>() {
    private val modelHolder = lazy { ReviewModel() }
}
