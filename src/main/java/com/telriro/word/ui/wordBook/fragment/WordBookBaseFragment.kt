/*
 * A base fragment for word-book pages that holds the request, book id and name, page index and
 * item list for subclasses. It also keeps a view cache that is cleared when the view is destroyed.
 */
package com.telriro.word.ui.wordBook.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.telriro.commonlib.base.BaseFragment
import com.telriro.word.ui.wordBook.activity.WordBookStudyActivity
import kotlinx.coroutines.launch
import params.RequestParams

abstract class WordBookBaseFragment : BaseFragment() {

    var requestParams: RequestParams? = null

    var bookId: String? = null

    var bookName: String? = null

    var pageIndex: Int = 0

    var itemList: List<Map<String, Any>>? = null


    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    fun launchStudyCoroutine() {
        val activity = getActivity()
        // This only acts when the host is WordBookStudyActivity. The coroutine runs in that
        // activity's lifecycleScope and is cancelled when the activity is destroyed.
        if (activity is WordBookStudyActivity) {
            activity.lifecycleScope.launch {
               activity.launchStudyCoroutine()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
