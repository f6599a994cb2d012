/*
 * Presenter over a CountDownDisposable view; getModel builds its QuestionModel once, on the first
 * call.
 */
package mvp

import app.listener.BasePresenter
import app.model.QuestionModel
import contract.CountDownDisposable

class QuestionHomePresenter : BasePresenter<CountDownDisposable>() {
    private val lazyModel = lazy { QuestionModel() }

    fun getModel(): QuestionModel = lazyModel.value
}
