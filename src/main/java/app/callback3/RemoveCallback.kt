/*
 * View callback reporting the removal of an item identified by its request parameters.
 */
package app.callback3

import app.listener.BaseView
import params.RequestParams

interface RemoveCallback : BaseView {
    fun onRemove(requestParams: RequestParams)
}
