/*
 * Presenter bound to ReadListener views, holding a lazily constructed ServiceB.
 */
package app.ui.presenter

import app.callback.ReadListener
import app.listener.BasePresenter
import app.model.ServiceB

class ModelPresenterB : BasePresenter<ReadListener>() {

    private val modelLazy = lazy { ServiceB() }

}
