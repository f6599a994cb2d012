/*
 * Declares a BaseView callback whose two methods each receive RequestParams.
 */
package app.callback2

import params.RequestParams
import app.listener.BaseView

interface ScoreListener : BaseView {
    fun onPageChanged(params: RequestParams)
    fun onDataLoaded(params: RequestParams)
}
