package app.exercise.submit

import app.callback3.RemoveCallback
import model.HistoryApi
import app.listener.BasePresenter

internal class HistoryPresenter : BasePresenter<RemoveCallback>() {
    private val api: HistoryApi by lazy { HistoryApi() }
}
