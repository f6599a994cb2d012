package app.listener

import com.telriro.commonlib.base.bean.LoadStatus

/**
 * status defaults to LoadStatus.OPERATE when callers omit it.
 */
interface BaseView {
    fun showLoadStatus(status: LoadStatus = LoadStatus.OPERATE)
    fun showPageStatus(message: String, pageIndex: Int, status: LoadStatus = LoadStatus.OPERATE)
    fun showMessageStatus(message: String? = null, status: LoadStatus = LoadStatus.OPERATE)

    /** Shows the loading state with its message: the same as showMessageStatus. */
    fun showLoading(message: String? = null, status: LoadStatus = LoadStatus.OPERATE) = showMessageStatus(message, status)
}
