/*
 * View contract for rendering a detail response and a user response, or showing an error.
 */
package app.view2

import app.listener.BaseView
import params.RequestParams

interface DownloadView: BaseView {
    fun renderDetail(data: RequestParams)
    fun showError(message: String?)
    fun renderUser(data: RequestParams)
}
