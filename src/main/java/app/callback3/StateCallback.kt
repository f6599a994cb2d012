/*
 * View callbacks for a toggle and a state change, each with request parameters and a boolean
 * status.
 */
package app.callback3

import app.listener.BaseView
import params.RequestParams

interface StateCallback : BaseView {
    fun onToggle(requestParams: RequestParams, status: Boolean)
    fun onStateChanged(requestParams: RequestParams, status: Boolean)
}
