/*
 * Binds an ItemWatchListener view to an ApproveModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.ItemWatchListener
import app.listener.BasePresenter
import content.offline.ApproveModel

class ApprovePresenter : BasePresenter<ItemWatchListener>() {
    val model: ApproveModel by lazy { ApproveModel() }
}
