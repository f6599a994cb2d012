package v3

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor

class a_2<T> constructor(
    executor: Executor?,
    val b: Executor,
    val c: DiffUtil.ItemCallback<T>
) {
    // Holds the executor argument, which may be null
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    val a: Executor? = executor

    /**
     * Companion fields c and d are shared by every a_3 instance.
     */
    class a_3<T>(private val b: DiffUtil.ItemCallback<T>) {
        private var a: Executor? = null

        companion object {
            private val c = Any()
            private var d: Executor? = null
        }
    }
}
