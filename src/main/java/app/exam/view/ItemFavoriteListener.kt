/*
 * Single view callback for a favorite action on a RequestParams item.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemFavoriteListener : BaseView {


    fun onFavorite(item: RequestParams)



}
