/*
 * Interface for reporting that the item identified by a RequestParams was cancelled.
 */
package app.download.listener

import app.listener.BaseView
import params.RequestParams

interface ItemCallback : BaseView {
    fun onCancel(stateListener: RequestParams)
}
