package mvp

import app.download.listener.StateListener
import app.listener.BasePresenter

/** Presenter of the vocabulary break-through screen; its requests report to a [StateListener]. */
class HistoryPresenter : BasePresenter<StateListener>()
