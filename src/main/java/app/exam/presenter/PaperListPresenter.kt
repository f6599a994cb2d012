/*
 * Binds an ItemActionListener view to a PaperListModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.ItemActionListener
import app.listener.BasePresenter
import content.offline.PaperListModel

class PaperListPresenter : BasePresenter<ItemActionListener>() {
    val model: PaperListModel by lazy { PaperListModel() }
}
