/*
 * BaseView callback that receives RequestParams when an error is reported.
 */
package app.network.callback

import app.listener.BaseView
import params.RequestParams

interface ErrorHandler : BaseView {
    fun onError(params: RequestParams)
}
