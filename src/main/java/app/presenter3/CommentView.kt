/*
 * View contract on top of BaseView with two callbacks taking RequestParams.
 */
package app.presenter3

import params.RequestParams
import app.listener.BaseView

interface CommentView : BaseView {
    fun onEdit(params: RequestParams)
    fun onUpdate(params: RequestParams)
}
