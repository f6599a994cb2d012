/*
 * Presenter bound to an ArticleListView whose model is created lazily, on first access.
 */
package app.ui.presenter2

import coursemodel.WithdrawalDetailModel
import app.presenter3.ArticleListView
import app.listener.BasePresenter

class CoursePresenter : BasePresenter<ArticleListView>() {

    val model: WithdrawalDetailModel by lazy { WithdrawalDetailModel() }
}
