/*
 * View callbacks for deleting or liking a RequestParams item.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemActionListener : BaseView {


    fun  onDelete(item: RequestParams)
    fun onLike(item: RequestParams);



}
