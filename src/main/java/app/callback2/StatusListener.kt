/*
 * Declares a BaseView callback with two methods, each handed RequestParams.
 */
package app.callback2

import params.RequestParams
import app.listener.BaseView

interface StatusListener : BaseView {
    fun onItemSelected(params: RequestParams)
    fun onTabChanged(params: RequestParams)
}
