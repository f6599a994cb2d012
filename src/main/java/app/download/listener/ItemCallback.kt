package app.download.listener

import app.listener.BaseView
import app.request.RequestParams

/**
 * Reports cancellation of a download item, identified by its request parameters.
 */
interface ItemCallback : BaseView {
    fun onCancel(stateListener: RequestParams)
}
