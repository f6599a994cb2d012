/*
 * View callbacks for an item's creation, becoming visible and becoming hidden.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ItemStateListener : BaseView {


    fun onCreated(item: RequestParams)
    fun onVisible(item: RequestParams)
    fun onHidden(item: RequestParams)



}
