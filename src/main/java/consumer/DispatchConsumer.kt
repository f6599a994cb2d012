package consumer

import app.exception.ErrorMapper
import com.telriro.commonlib.base.bean.LoadStatus
import app.listener.BaseView
import io.reactivex.functions.Consumer
import mvp.QuestionHomePresenter
import params.RequestParams

/**
 * kind 0: the question/index reply for the question tab (ends its refresh first); kind 1: a failed
 * request of a tab (the speak tab's scenes), shown on its status view.
 */
class DispatchConsumer private constructor(private val kind: Int, private val target: Any) : Consumer<Any> {
    constructor(presenter: QuestionHomePresenter) : this(0, presenter)

    constructor(view: BaseView) : this(1, view)

    override fun accept(t: Any) {
        if (kind == 0) {
            (target as QuestionHomePresenter).view?.apply {
                showLoadStatus(LoadStatus.REFRESH)
                handleHomeResponse(t as RequestParams)
            }
        } else {
            (target as BaseView).showPageStatus(ErrorMapper.toMessage(t as Throwable), ErrorMapper.errorCode, LoadStatus.LAYOUT)
        }
    }
}
