/*
 * Single view callback reporting that a RequestParams item was removed.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemRemoveListener : BaseView {


    fun onRemoved(item: RequestParams)



}
