/*
 * Binds an ItemFavoriteListener view to a CategoryModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.ItemFavoriteListener
import app.listener.BasePresenter
import content.offline.CategoryModel

class CategoryPresenter : BasePresenter<ItemFavoriteListener>() {
    val model: CategoryModel by lazy { CategoryModel() }
}
