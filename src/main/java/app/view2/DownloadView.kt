package app.view2

import app.listener.BaseView
import params.RequestParams

interface DownloadView: BaseView {
    /**
     * Only the detail may be null here; renderUser always gets a value.
     */
    fun renderDetail(data: RequestParams?)
    fun showError(message: String?)
    fun renderUser(data: RequestParams)
}
