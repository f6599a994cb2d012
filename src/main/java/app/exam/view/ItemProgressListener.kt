/*
 * View callbacks reporting an item's integer progress and its completion.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemProgressListener : BaseView {


    fun onProgress(item: RequestParams, progress: Int)
    fun onComplete(item: RequestParams)



}
