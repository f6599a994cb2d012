package v3

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor

class AsyncDifferConfig<T> constructor(
    executor: Executor?,
    val backgroundThreadExecutor: Executor,
    val diffCallback: DiffUtil.ItemCallback<T>
) {
    // Holds the executor argument, which may be null
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    val mainThreadExecutor: Executor? = executor

    /**
     * Companion fields executorLock and diffExecutor are shared by every Builder instance.
     */
    class Builder<T>(private val diffCallback: DiffUtil.ItemCallback<T>) {
        private var mainThreadExecutor: Executor? = null

        companion object {
            private val executorLock = Any()
            private var diffExecutor: Executor? = null
        }
    }
}
