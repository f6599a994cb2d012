package deletion

import app.exam.presenter.UploadPresenter
import io.reactivex.functions.Consumer
import params.RequestParams

/** Hides the loading and reports the delete reply for [position] (-1: every selected row) to the list. */
class DeleteSuccessConsumer(val presenter: UploadPresenter, val position: Int) : Consumer<RequestParams> {
    override fun accept(t: RequestParams) {
        val view = presenter.view ?: return
        view.showLoadStatus()
        view.onProgress(t, position)
    }
}
