/*
 * Presenter tied to ArticleDetailView whose DataModel is created only on first access.
 */
package app.ui.presenter2

import app.listener.BasePresenter
import app.model.DataModel
import app.presenter3.ArticleDetailView

class ModelHolder : BasePresenter<ArticleDetailView>() {
    val model by lazy { DataModel() }
}
