/*
 * Binds an ItemProgressListener view to an UploadModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.ItemProgressListener
import app.listener.BasePresenter
import content.offline.UploadModel

class UploadPresenter : BasePresenter<ItemProgressListener>() {
    val model: UploadModel by lazy { UploadModel() }
}
