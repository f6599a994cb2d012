/*
 * Single view callback for a refresh of a RequestParams item.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemRefreshListener : BaseView {


    fun onRefresh(item: RequestParams)



}
