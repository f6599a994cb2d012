/*
 * Binds an ItemLikeListener view to a PaperStatsModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.ItemLikeListener
import app.listener.BasePresenter
import content.offline.PaperStatsModel

class PaperStatsPresenter : BasePresenter<ItemLikeListener>() {
    val model: PaperStatsModel by lazy { PaperStatsModel() }
}
