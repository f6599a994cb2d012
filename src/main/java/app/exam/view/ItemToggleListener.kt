/*
 * View callbacks for selecting and deselecting an item, shaped like ItemSelectListener.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemToggleListener : BaseView {


    fun  onSelected(item: RequestParams)
    fun onDeselected(item: RequestParams);



}
