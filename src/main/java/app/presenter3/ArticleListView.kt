/*
 * View contract on top of BaseView: four action callbacks taking RequestParams, plus
 * onStatusChanged, which also receives a LoadStatus.
 */
package app.presenter3

import params.RequestParams
import app.listener.BaseView
import com.telriro.commonlib.base.bean.LoadStatus

interface ArticleListView : BaseView {
    fun onFirstAction(params: RequestParams)
    fun onSecondAction(params: RequestParams)
    fun onThirdAction(params: RequestParams)
    fun onStatusChanged(params: RequestParams, loadStatus: LoadStatus)
    fun onFourthAction(params: RequestParams)
}
