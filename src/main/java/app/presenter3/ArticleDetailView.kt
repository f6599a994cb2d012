/*
 * View contract on top of BaseView with four callbacks, each handed RequestParams.
 */
package app.presenter3

import params.RequestParams
import app.listener.BaseView

interface ArticleDetailView : BaseView {
    fun onAction(params: RequestParams)
    fun onJump(params: RequestParams)
    fun onWrite(params: RequestParams)
    fun onDelete(params: RequestParams)
}
