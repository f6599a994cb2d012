/*
 * Declares the status callbacks a view exposes; every omitted status argument defaults to
 * LoadStatus.OPERATE.
 */
package app.listener

import com.telriro.commonlib.base.bean.LoadStatus

interface BaseView {
    fun showLoadStatus(status: LoadStatus = LoadStatus.OPERATE)
    fun showPageStatus(message: String, pageIndex: Int, status: LoadStatus = LoadStatus.OPERATE)
    fun showLoading(message: String? = null, loadStatus: LoadStatus = LoadStatus.OPERATE)
}
