package app.callback

import app.listener.BaseView
import params.RequestParams

/**
 * 同步监听器
 */
interface SyncListener : BaseView {
    /**
     * 同步完成
     */
    fun onSyncDone(params: RequestParams)
}
