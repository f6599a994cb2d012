/*
 * Binds an ItemRefreshListener view to a ReviewModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.ItemRefreshListener
import app.listener.BasePresenter
import content.offline.ReviewModel

class ReviewPresenter : BasePresenter<ItemRefreshListener>() {
    val model: ReviewModel by lazy { ReviewModel() }
}
