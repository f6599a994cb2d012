package presenter

import app.exception.ErrorMapper
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer
import params.RequestParams

/** mode 0: the reply goes to the view's onReadStart; other modes: the failure to its page state. */
class ResultConsumer(
    private val owner: HotWordBookPresenter,
    private val status: LoadStatus,
    private val mode: Int
) : Consumer<Any> {
    override fun accept(value: Any) {
        val view = owner.view ?: return
        view.showLoadStatus(status)
        if (mode == 0) view.onReadStart(value as RequestParams)
        else view.showPageStatus(ErrorMapper.handleException(value as Throwable), ErrorMapper.errorCode, status)
    }
}
