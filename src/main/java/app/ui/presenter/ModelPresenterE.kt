/*
 * Presenter for SearchListener views holding a lazily constructed WordBookService model.
 */
package app.ui.presenter

import app.callback.SearchListener
import app.listener.BasePresenter
import app.model.WordBookService

class ModelPresenterE : BasePresenter<SearchListener>() {

    private val modelLazy = lazy { WordBookService() }

}
