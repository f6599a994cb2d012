/*
 * Presenter bound to PurchaseListener views, holding a lazily constructed ServiceA model.
 */
package app.ui.presenter

import app.callback.PurchaseListener
import app.listener.BasePresenter
import app.model.ServiceA

class ModelPresenterA : BasePresenter<PurchaseListener>() {

    private val modelLazy = lazy { ServiceA() }

}
