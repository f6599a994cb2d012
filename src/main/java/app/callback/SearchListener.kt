/*
 * Single callback that delivers search results, as request parameters, to a view.
 */
package app.callback

import app.listener.BaseView
import params.RequestParams

interface SearchListener :BaseView {
    fun onSearchResult(params: RequestParams)
}
