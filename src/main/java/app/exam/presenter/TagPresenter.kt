/*
 * Binds an ItemRemoveListener view to a TagModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.ItemRemoveListener
import app.listener.BasePresenter
import content.offline.TagModel

class TagPresenter : BasePresenter<ItemRemoveListener>() {
    val model: TagModel by lazy { TagModel() }
}
