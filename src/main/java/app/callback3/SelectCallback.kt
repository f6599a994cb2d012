/*
 * View callback reporting a selection, passing the chosen request parameters.
 */
package app.callback3

import app.listener.BaseView
import params.RequestParams

interface SelectCallback : BaseView {
    fun onSelect(requestParams: RequestParams)
}
