/*
 * Binds an ArticleListener view to a PaperInfoModel that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.ArticleListener
import app.listener.BasePresenter
import content.offline.PaperInfoModel

class PaperInfoPresenter : BasePresenter<ArticleListener>() {
    val model: PaperInfoModel by lazy { PaperInfoModel() }
}
