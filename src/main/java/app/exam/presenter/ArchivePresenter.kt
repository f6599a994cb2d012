/*
 * Binds an ItemStateListener view to an ArchiveModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.ItemStateListener
import app.listener.BasePresenter
import content.offline.ArchiveModel

class ArchivePresenter : BasePresenter<ItemStateListener>() {
    val model: ArchiveModel by lazy { ArchiveModel() }
}
