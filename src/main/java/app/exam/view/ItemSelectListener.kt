/*
 * View callbacks for selecting and deselecting a RequestParams item.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemSelectListener : BaseView {


    fun onSelected(item: RequestParams)
    fun onDeselected(item: RequestParams);



}
