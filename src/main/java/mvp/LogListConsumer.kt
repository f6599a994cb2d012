package mvp

import app.exam.presenter.UploadPresenter
import app.exception.ErrorMapper
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer
import params.RequestParams

/** Kind 0 hides the loading and hands the wrong-question page to the list; kind 1 shows the error. */
class LogListConsumer(val presenter: UploadPresenter, val status: LoadStatus, val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        val view = presenter.view ?: return
        if (kind == 0) { view.showLoadStatus(status); view.onComplete(t as RequestParams) }
        else view.showPageStatus(ErrorMapper.toMessage(t as Throwable), ErrorMapper.errorCode, status)
    }
}
