/*
 * View contract for rendering a user response or showing an error message.
 */
package app.view2

import app.listener.BaseView
import params.RequestParams

interface SessionView: BaseView {
    fun showError(message: String?)
    fun renderUser(data: RequestParams)
}
