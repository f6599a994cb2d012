package app.util

import kotlin.jvm.internal.Intrinsics

object IterableUtils {
    // Null checks report the parameter names handed in by the caller
    @JvmStatic
    fun checkedIterator(
        iterable: Iterable<*>?,
        tag: String,
        fn: ((Any?) -> Any?)?,
        cls: String
    ): Iterator<*> {
        // Both checks run before iteration, so a null fn fails even for a valid iterable.
        Intrinsics.checkNotNullParameter(iterable, tag)
        Intrinsics.checkNotNullParameter(fn, cls)
        return iterable!!.iterator()
    }
}
