/*
 * Single view callback reporting that a RequestParams item became visible.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemVisibilityListener : BaseView {


    fun onVisible(item: RequestParams)



}
