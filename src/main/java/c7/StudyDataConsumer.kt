package c7

import app.exception.ErrorMapper
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer
import params.RequestParams

/**
 * kind 0 takes the study-data reply, any other kind the failure; both end the [status] loading first.
 */
class StudyDataConsumer(private val presenter: HomePresenter, private val status: LoadStatus, private val kind: Int) :
    Consumer<Any> {
    override fun accept(t: Any) {
        val view = presenter.view ?: return
        view.showLoadStatus(status)
        if (kind == 0) view.onStudyDataLoaded(t as RequestParams)
        else view.showPageStatus(ErrorMapper.toMessage(t as Throwable), ErrorMapper.errorCode, status)
    }
}
