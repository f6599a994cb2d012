/*
 * Single view callback for a watch action on a RequestParams item.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemWatchListener : BaseView {


    fun onWatch(item: RequestParams)



}
