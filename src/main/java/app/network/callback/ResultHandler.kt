/*
 * BaseView callback that receives RequestParams when a result is delivered.
 */
package app.network.callback

import app.listener.BaseView
import params.RequestParams

interface ResultHandler : BaseView {
    fun onResult(params: RequestParams)
}
