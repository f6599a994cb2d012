/*
 * View contract on top of BaseView with two callbacks taking RequestParams.
 */
package app.presenter3

import params.RequestParams
import app.listener.BaseView

interface LikeView : BaseView {
    fun onLike(params: RequestParams)
    fun onUnlike(params: RequestParams)
}
