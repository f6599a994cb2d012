/*
 * Presenter for a RemoveCallback view. Its model is a Lazy wrapper, so callers read model.value.
 */
package app.exercise.submit

import app.callback3.RemoveCallback
import model.HistoryApi
import app.listener.BasePresenter

class HistoryPresenter : BasePresenter<RemoveCallback>() {
    val model = lazy { HistoryApi() }
}
