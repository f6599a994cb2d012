package app.exam.presenter

import app.exam.view.ItemToggleListener
import app.listener.BasePresenter
import content.offline.FavoriteModel

class FavoritePresenter : BasePresenter<ItemToggleListener>() {
    /**
     * model is constructed on first access, not with the presenter.
     */
    val model: FavoriteModel by lazy { FavoriteModel() }
}
