/*
 * Loads word-report data for a RequestHandler view, showing a layout-level loading state first.
 */
package app.presenter

import com.telriro.commonlib.base.bean.LoadStatus
import app.listener.BasePresenter
import app.model.WordReportModel
import app.network.callback.RequestHandler
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import request.RequestBodyBuilder
import params.RequestParams
import app.ui.presenter2.SwitchConsumer
import app.ui.presenter2.TaggedConsumer

class PresenterImpl : BasePresenter<RequestHandler>() {
    private val model by lazy { WordReportModel() }

    /**
     * 请求报告数据
     *
     * @param data 请求参数
     */
    fun loadData(data: RequestParams, isMore: Boolean) {
        // Runs before anything is shown, so a missing view stops the request here.
        checkViewAttached()
        view?.showLoading(loadStatus = LoadStatus.LAYOUT)
        
        val requestBody = RequestBodyBuilder.create(data)
        val disposable = RetrofitManager.service
            .getWordReport(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(
                SwitchConsumer(this), 
                TaggedConsumer(this)
            )
        // The subscription is kept among the presenter's disposables, so it can be cleared with
        // them.
        addDisposable(disposable)
    }
}
