package presenter

import app.download.listener.ProgressListener
import app.listener.BasePresenter
import app.model.WrongLogModel

/** Presenter of the wrong-word log list; its requests report to a [ProgressListener]. */
class WrongLogPresenter : BasePresenter<ProgressListener>() {
    val modelLazy = lazy { WrongLogModel() }
}
