/*
 * View contract with a single callback that renders a profile response.
 */
package app.view2

import app.listener.BaseView
import params.RequestParams

interface ProfileView: BaseView {
    fun renderProfile(data: RequestParams)
}
