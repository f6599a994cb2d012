/*
 * View contract extending BaseView that receives one RequestParams result to display.
 */
package app.ui.contract

import params.RequestParams
import app.listener.BaseView

interface DataViewA : BaseView {

    fun showData(home: RequestParams)

}
