/*
 * View contract extending BaseView that receives one RequestParams item to show.
 */
package app.ui.contract

import params.RequestParams
import app.listener.BaseView

interface DataViewB : BaseView {

    fun showData(data: RequestParams)

}
