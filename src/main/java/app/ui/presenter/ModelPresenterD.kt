/*
 * Presenter for CommentListener views that loads comments. It checks attachment, shows loading for
 * the given LoadStatus and sends the params as a request body. It delivers results through
 * ioToMain and registers the disposable.
 */
package app.ui.presenter

import params.RequestParams
import app.callback.CommentListener
import app.dispatch2.SchedulerUtils
import app.listener.BasePresenter
import app.model.ServiceD
import app.net.ApiServices as RetrofitManager
import request.toRequestBody
import com.telriro.commonlib.base.bean.LoadStatus

class ModelPresenterD : BasePresenter<CommentListener>() {

    private val modelLazy = lazy { ServiceD() }

    fun loadDataWithStatus(data: RequestParams, type: LoadStatus) {
        checkViewAttached()
        view?.showLoading("请求中...",type)
        val requestBody = data.toRequestBody()
        val disposable = RetrofitManager.service.loadComments(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumerC(this, type, 0), ResultConsumerC(this, type, 1))
        addDisposable(disposable)
    }

}
