/*
 * Consumer for OrderSubmitPresenter. Mode 0 records the RequestParams order as MODE_TRIAL and
 * reports it through onDownloadDone. Any other mode shows the mapped error page with no
 * load-status reset.
 */
package app.ui.presenter

import params.RequestParams
import app.exception.ErrorMapper
import com.telriro.word.ui.wordBook.bean.StudyMode
import io.reactivex.functions.Consumer

/**
 * mode 0: 记录试学模式并回调结果，其他: 错误回调
 */
class TrialModeConsumer(private val owner: OrderSubmitPresenter, private val mode: Int) :
    Consumer<Any> {
    override fun accept(response: Any) {
        when (mode) {
            0 -> {
                val data = response as RequestParams
                val view = owner.view
                view?.run {
                    // Recording runs inside view?.run, so with a detached view the trial order is
                    // not recorded.
                    owner.repository.recordOrder(data, StudyMode.MODE_TRIAL)
                    onDownloadDone(data)
                }
            }
            else -> {
                val throwable = response as Throwable
                owner.view?.showPageStatus(ErrorMapper.handleException(throwable), ErrorMapper.errorCode)
            }
        }
    }

}
