package app.callback

import app.listener.BaseView
import params.RequestParams

/**
 * 阅读监听器
 */
interface ReadListener : BaseView {
    /**
     * 开始阅读
     */
    fun onReadStart(params: RequestParams)
}
