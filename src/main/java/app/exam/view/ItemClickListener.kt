/*
 * Single view callback for a click on a RequestParams item.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemClickListener : BaseView {



    fun onItemClick(item: RequestParams)


}
