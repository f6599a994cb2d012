/*
 * Declares a view callback that pairs a word's RequestParams with a LoadStatus on change.
 */
package app.word.callback

import params.RequestParams
import app.listener.BaseView
import com.telriro.commonlib.base.bean.LoadStatus

interface WordStatusCallback : BaseView {
    fun onStatusChanged(word: RequestParams, status: LoadStatus)
}
