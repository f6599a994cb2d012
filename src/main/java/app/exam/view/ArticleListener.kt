package app.exam.view

import app.listener.BaseView
import app.params.RequestParams

/**
 * View callbacks, each given the RequestParams of the item concerned.
 */
interface ArticleListener : BaseView {


    fun  onPrimaryAction(item: RequestParams)
    fun onSecondaryAction(item: RequestParams)



}
