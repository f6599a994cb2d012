/*
 * Single view callback for a like action on a RequestParams item.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemLikeListener : BaseView {


    fun  onLike(item: RequestParams)



}
