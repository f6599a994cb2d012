/*
 * Subclasses supply view-holder creation and binding of items of type T.
 */
package adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseItemAdapter<T, VH : BaseViewHolder> {
    /**
     * Both lists are created on first access, without synchronization (LazyThreadSafetyMode.NONE).
     */
    val lazyItems: Lazy<ArrayList<Any>> = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Any>() }
    val lazyExtras: Lazy<ArrayList<Any>> = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Any>() }

    abstract fun createViewHolder(parent: ViewGroup?, viewType: Int): VH?
    abstract fun convert(holder: VH?, item: T?)
}
