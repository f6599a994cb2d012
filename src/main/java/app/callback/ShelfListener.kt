package app.callback

import app.listener.BaseView
import params.RequestParams

/**
 * 书架监听器
 */
interface ShelfListener : BaseView {
    /**
     * 添加入书架
     */
    fun onShelfAdded(params: RequestParams)

    /**
     * 移出书架
     */
    fun onShelfRemoved(params: RequestParams)
}
