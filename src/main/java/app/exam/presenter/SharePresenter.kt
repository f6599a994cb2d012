/*
 * Binds a RecordListListener view to a ShareModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.RecordListListener
import app.listener.BasePresenter
import content.offline.ShareModel

class SharePresenter : BasePresenter<RecordListListener>() {
    val model: ShareModel by lazy { ShareModel() }
}
