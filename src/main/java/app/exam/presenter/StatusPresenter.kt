/*
 * Binds a LoadStatusListener view to a StatusModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.LoadStatusListener
import app.listener.BasePresenter
import content.offline.StatusModel

class StatusPresenter : BasePresenter<LoadStatusListener>() {
    val model: StatusModel by lazy { StatusModel() }
}
