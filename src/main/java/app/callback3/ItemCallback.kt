/*
 * View callbacks for an item's click and long click, each given request parameters.
 */
package app.callback3

import app.listener.BaseView
import params.RequestParams

interface ItemCallback : BaseView {
    fun onItemClick(requestParams: RequestParams)
    fun onItemLongClick(requestParams: RequestParams)
}
