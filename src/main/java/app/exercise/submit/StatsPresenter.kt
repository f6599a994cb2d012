/*
 * Presenter for an ItemCallback view holding a private, lazily created StatsApi.
 */
package app.exercise.submit

import app.callback3.ItemCallback
import model.StatsApi
import app.listener.BasePresenter

class StatsPresenter : BasePresenter<ItemCallback>() {
    private val api: StatsApi by lazy { StatsApi() }
}
