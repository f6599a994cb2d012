/*
 * Presenter for a ResponseHandler view that keeps a StudyReportModel, built lazily on first
 * access.
 */
package app.presenter

import app.listener.BasePresenter
import app.model.StudyReportModel
import app.network.callback.ResponseHandler

class StudyReportPresenter : BasePresenter<ResponseHandler>() {
    private val modelHolder = lazy { StudyReportModel() }
}
