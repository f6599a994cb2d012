/*
 * View callbacks for starting an edit and saving an item's new string.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemEditListener : BaseView {


    fun  onEditStart(item: RequestParams)
    fun onEditSaved(item: RequestParams, newValue: String)



}
