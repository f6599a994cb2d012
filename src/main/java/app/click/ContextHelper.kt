/*
 * Exposes one static helper, callable from Java, that takes a context and a name.
 */
package app.click

import android.content.Context

object ContextHelper {
    @JvmStatic
    fun clearMap(context: Context, name: String) {
        LinkedHashMap<Any, Any>()
    }
}
