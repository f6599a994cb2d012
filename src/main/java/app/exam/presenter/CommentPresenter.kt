/*
 * Binds an ItemClickListener view to a CommentModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.ItemClickListener
import app.listener.BasePresenter
import content.offline.CommentModel

class CommentPresenter : BasePresenter<ItemClickListener>() {
    val model: CommentModel by lazy { CommentModel() }
}
