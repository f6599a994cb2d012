package consumer

import app.ui.mvp.ListPresenter
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer
import params.RequestParams

/**
 * The course introduction reply: hides the page loading and hands the data to the view.
 */
class CourseIntroduceResultConsumer(val presenter: ListPresenter) : Consumer<RequestParams> {
    override fun accept(data: RequestParams) {
        presenter.view?.apply {
            showLoadStatus(LoadStatus.LAYOUT)
            showData(data)
        }
    }
}
