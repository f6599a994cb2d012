/*
 * Presenter for a WordSelectCallback view that holds a lazily built FollowModel.
 */
package app.request

import app.listener.BasePresenter
import app.model.FollowModel
import app.word.callback.WordSelectCallback

class FollowPresenter : BasePresenter<WordSelectCallback?>() {
    private val lazyModel = lazy { FollowModel() }
}
