package consumer

import app.exception.ErrorMapper
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.ui.index.fragment.SpeakFragment
import io.reactivex.functions.Consumer
import mvp.QuestionHomePresenter
import params.RequestParams

/**
 * kind 0: the question/index reply for the question tab (ends its refresh first); kind 1: a failed
 * scene request of the speak tab, shown on its status view.
 */
class DispatchConsumer private constructor(private val kind: Int, private val target: Any) : Consumer<Any> {
    constructor(presenter: QuestionHomePresenter) : this(0, presenter)

    constructor(fragment: SpeakFragment) : this(1, fragment)

    override fun accept(t: Any) {
        if (kind == 0) {
            (target as QuestionHomePresenter).view?.apply {
                showLoadStatus(LoadStatus.REFRESH)
                handleHomeResponse(t as RequestParams)
            }
        } else {
            (target as SpeakFragment).showPageStatus(ErrorMapper.toMessage(t as Throwable), ErrorMapper.errorCode, LoadStatus.LAYOUT)
        }
    }
}
