package presenter

import app.callback.ReadListener
import app.listener.BasePresenter

/** The word-book list screens' presenter: the list replies reach the view's onReadStart. */
class HotWordBookPresenter : BasePresenter<ReadListener>()
