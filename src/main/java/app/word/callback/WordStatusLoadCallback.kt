/*
 * Declares a view callback that pairs a word's RequestParams with its loaded LoadStatus.
 */
package app.word.callback

import params.RequestParams
import app.listener.BaseView
import com.telriro.commonlib.base.bean.LoadStatus

interface WordStatusLoadCallback : BaseView {
    fun onWordStatusLoaded(word: RequestParams, status: LoadStatus)
}
