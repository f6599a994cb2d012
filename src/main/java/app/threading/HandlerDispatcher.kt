package app.threading

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.lang.Runnable
import kotlin.coroutines.CoroutineContext

/**
 * Runs coroutines on the thread of [handler]. With [invokeImmediately] a coroutine already on that thread goes on
 * in place instead of being posted; [immediate] is that form of this dispatcher.
 */
class HandlerDispatcher(private val handler: Handler, private val name: String?, private val invokeImmediately: Boolean) :
    BaseDispatcher() {
    override val immediate: HandlerDispatcher by lazy { if (invokeImmediately) this else HandlerDispatcher(handler, name, true) }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val resume = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        handler.postDelayed(resume, timeMillis.coerceAtMost(Long.MAX_VALUE / 2))
        continuation.invokeOnCancellation { handler.removeCallbacks(resume) }
    }

    override fun toString(): String = name ?: handler.toString()
}
