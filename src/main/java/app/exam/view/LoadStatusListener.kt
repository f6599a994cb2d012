/*
 * View callback passing an item together with its new LoadStatus value.
 */
package app.exam.view

import app.listener.BaseView
import com.telriro.commonlib.base.bean.LoadStatus
import params.RequestParams

interface LoadStatusListener : BaseView {


    fun onLoadStatusChanged(item: RequestParams, newStatus: LoadStatus)



}
