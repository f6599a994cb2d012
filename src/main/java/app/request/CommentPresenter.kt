/*
 * Sends a comment through ApiServices for a WordActionCallback view. submitComment checks that the
 * view is attached and shows loading. It then builds the request body from the params, runs the
 * call with IO-to-main scheduling, and subscribes with a success and an error consumer that both
 * get this presenter. The subscription is handed to addDisposable.
 */
package app.request

import app.listener.BasePresenter
import app.word.callback.WordActionCallback
import app.net.ApiServices
import app.dispatch2.SchedulerUtils
import app.ui.presenter2.ResultConsumer2
import app.ui.presenter2.TaggedConsumer
import request.RequestBodyBuilder
import app.model.CommentModel
import params.RequestParams

class CommentPresenter : BasePresenter<WordActionCallback?>() {
    private val lazyModel = lazy { CommentModel() }
    fun getModel(): CommentModel {
        return lazyModel.value
    }

    fun submitComment(payload: RequestParams) {
        checkViewAttached()

        val baseView = view
        // If view is null here, no loading is shown, but the request still goes out.
        if (baseView != null) {
            baseView.showLoading("")
        }
        // creates the model on first use; the request itself is built here
        getModel()
        val requestBody = RequestBodyBuilder.build(payload)
        val disposable = SchedulerUtils.composeIoToMain(
            ApiServices.service.submitComment(requestBody),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        ).subscribe(
            TaggedConsumer(this), ResultConsumer2(this)
        )
        addDisposable(disposable)
    }
}
