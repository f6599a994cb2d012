/*
 * Consumer for OrderSubmitPresenter that treats items of both modes as RequestParams and ends in
 * onDownloadDone. Mode 0 first records the order in the repository as MODE_STUDY; other modes
 * instead reset load status.
 */
package app.ui.presenter

import params.RequestParams
import com.telriro.word.ui.wordBook.bean.StudyMode
import io.reactivex.functions.Consumer

/**
 * mode 0: 记录学习模式并回调结果，其他: 关闭加载状态并回调结果
 */
class StudyModeConsumer(private val owner: OrderSubmitPresenter, private val mode: Int) :
    Consumer<Any> {
    override fun accept(response: Any) {
        when (mode) {
            0 -> {
                val data = response as RequestParams
                val view = owner.view
                view?.run {
                    // The record is written inside view?.run, so with a null view nothing is
                    // recorded and onDownloadDone is not called.
                    owner.repository.recordOrder(data, StudyMode.MODE_STUDY)
                    onDownloadDone(data)
                }
            }
            else -> {
                val data = response as RequestParams
                val view = owner.view
                view?.run {
                    showLoadStatus()
                    onDownloadDone(data)
                }
            }
        }
    }
}
