/*
 * Presenter for a ResultHandler view that keeps an AnalysisModel, created on first access.
 */
package app.presenter

import app.listener.BasePresenter
import app.model.AnalysisModel
import app.network.callback.ResultHandler

class AnalysisPresenter : BasePresenter<ResultHandler>() {
    private val modelHolder = lazy { AnalysisModel() }
}
