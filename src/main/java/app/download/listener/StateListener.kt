/*
 * Listener interface with four callbacks for a download's start, pause, completion and error, each
 * given the RequestParams.
 */
package app.download.listener

import app.listener.BaseView
import params.RequestParams

interface StateListener : BaseView {

    fun onDownloadStart(requestParams: RequestParams)

    fun onDownloadPause(requestParams: RequestParams)

    fun onDownloadComplete(requestParams: RequestParams)

    fun onDownloadError(requestParams: RequestParams)
}
