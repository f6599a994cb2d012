package score

import app.download.listener.ItemCallback
import app.listener.BasePresenter

/** Presenter of the break-through level list; its requests report to an [ItemCallback]. */
class ScorePresenter : BasePresenter<ItemCallback>()
