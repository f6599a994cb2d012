/*
 * Binds an ItemVisibilityListener view to a ReportModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.ItemVisibilityListener
import app.listener.BasePresenter
import content.offline.ReportModel

class ReportPresenter : BasePresenter<ItemVisibilityListener>() {
    val model: ReportModel by lazy { ReportModel() }
}
