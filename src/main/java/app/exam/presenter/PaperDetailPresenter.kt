/*
 * Binds an ItemEditListener view to an ExamRepository that is created lazily on first use.
 */
package app.exam.presenter

import app.exam.view.ItemEditListener
import app.listener.BasePresenter
import content.offline.ExamRepository

class PaperDetailPresenter : BasePresenter<ItemEditListener>() {
    val model: ExamRepository by lazy { ExamRepository() }
}
