/*
 * Callback pair reporting a download's start and completion, each receiving the request
 * parameters.
 */
package app.callback

import app.listener.BaseView
import params.RequestParams

interface DownloadListener : BaseView {
    /**
     * 下载开始回调
     */
    fun onDownloadStart(params: RequestParams)

    /**
     * 下载完成回调
     */
    fun onDownloadDone(params: RequestParams)
}
