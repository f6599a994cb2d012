/*
 * Listener interface for integer progress updates and a finish notification, each keyed by
 * RequestParams.
 */
package app.download.listener

import app.listener.BaseView
import params.RequestParams

interface ProgressListener : BaseView {
    fun onProgress(
        requestParams: RequestParams,
        progress: Int
    )

    fun onFinish(requestParams: RequestParams)
}
