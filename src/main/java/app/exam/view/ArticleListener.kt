/*
 * View callbacks for primary and secondary actions on one RequestParams item.
 */
package app.exam.view

import app.listener.BaseView
import params.RequestParams

interface ArticleListener : BaseView {


    fun  onPrimaryAction(item: RequestParams)
    fun onSecondaryAction(item: RequestParams)



}
