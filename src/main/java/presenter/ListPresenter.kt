package presenter

import app.listener.BasePresenter
import app.net.ApiServices
import app.network.callback.ResponseHandler

/** The grammar point list's presenter: its model is the API service, built on first use; replies reach the view's onResponse. */
class ListPresenter : BasePresenter<ResponseHandler>() {
    val model = lazy { ApiServices.service }
}
