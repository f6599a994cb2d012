package presenter

import app.listener.BasePresenter
import app.network.callback.ResultHandler

/** The grammar overview's presenter: the category list reply reaches the view's onResult. */
class GrammarTotalPresenter : BasePresenter<ResultHandler>()
