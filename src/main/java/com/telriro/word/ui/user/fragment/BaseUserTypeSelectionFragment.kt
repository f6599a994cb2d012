/*
 * Base fragment that keeps its attaching context as the selection listener when the context
 * implements OnTypeSelectedListener, and empties its private view cache when the view is
 * destroyed.
 */
package com.telriro.word.ui.user.fragment

import android.content.Context
import android.view.View
import com.telriro.commonlib.base.BaseFragment

abstract class BaseUserTypeSelectionFragment : BaseFragment() {

    var listener: OnTypeSelectedListener? = null
    private val viewCache = LinkedHashMap<Int, View>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTypeSelectedListener) {
            this.listener = context
        }
    }


    override fun clearViewCache() {
        this.viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.clearViewCache()
    }

    /**
     * Receives the chosen type together with the full list of type strings.
     */
    interface OnTypeSelectedListener {
        fun onTypeSelected(selectedType: String, types: List<String>)
    }
}
