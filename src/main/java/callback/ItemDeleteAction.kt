package callback

import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer
import params.RequestParams
import presenter.WrongLogPresenter

/** The reply to deleting wrong-word logs: ends the loading state and tells the view which [position] went (-1: all selected). */
class ItemDeleteAction(private val presenter: WrongLogPresenter, private val position: Int) : Consumer<RequestParams> {
    override fun accept(result: RequestParams) {
        presenter.view?.apply {
            showLoadStatus(LoadStatus.OPERATE)
            onProgress(result, position)
        }
    }
}
