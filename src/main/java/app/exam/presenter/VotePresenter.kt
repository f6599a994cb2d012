package app.exam.presenter

import app.exam.view.ItemSelectListener
import app.listener.BasePresenter
import content.offline.VoteModel

class VotePresenter : BasePresenter<ItemSelectListener>() {
    /**
     * model is constructed on first access, not with the presenter.
     */
    val model: VoteModel by lazy { VoteModel() }
}
