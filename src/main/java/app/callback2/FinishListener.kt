/*
 * Declares a BaseView callback with one method that receives RequestParams.
 */
package app.callback2

import params.RequestParams
import app.listener.BaseView

interface FinishListener : BaseView {
    fun onFinish(params: RequestParams)
}
