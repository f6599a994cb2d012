/*
 * Presenter for SyncListener views exposing a public lazy ServiceF model.
 */
package app.ui.presenter

import app.callback.SyncListener
import app.listener.BasePresenter
import app.model.ServiceF

class ModelPresenterF : BasePresenter<SyncListener>() {

    val modelLazy = lazy { ServiceF() }

}
