/*
 * Checks that holder and get are non-null, then looks a value up in r through MapUtils.getValue.
 */
package app.adapter.util

import utils.MapUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.jvm.internal.Intrinsics

object ViewHolderValueResolver {


    @JvmStatic
    fun resolve(
        holder: BaseViewHolder?,
        holderName: String?,
        get: Map<*, *>?,
        getName: String?,
        r: Map<*, *>?,
        text: String,
        s: String?
    ): Any? {
        // 参数为空时抛出 NullPointerException
        Intrinsics.checkNotNullParameter(holder, holderName)
        Intrinsics.checkNotNullParameter(get, getName)

        // Neither holder nor get takes part in the lookup; only r, text and s are passed on.
        return MapUtils.getValue(r, text, s)
    }
}
