/*
 * BaseView callback that receives RequestParams when a response arrives.
 */
package app.network.callback

import app.listener.BaseView
import params.RequestParams

interface ResponseHandler : BaseView {
    fun onResponse(params: RequestParams)
}
