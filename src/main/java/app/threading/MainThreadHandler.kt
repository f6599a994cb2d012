/*
 * Creates main-thread Handlers, asynchronous where possible, and wraps one in a coroutine
 * dispatcher built once at load time.
 */
@file:Suppress("unused")

package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor

@Volatile
private var choreographer: Choreographer? = null

/**
 * Stays null if creating the handler or dispatcher throws, as runCatching swallows the failure.
 */
private val mainDispatcher: BaseDispatcher? = runCatching {
    HandlerDispatcher(createHandler(Looper.getMainLooper(), true), null, false)
}
    .getOrNull()

@VisibleForTesting
fun createHandler(looper: Looper, async: Boolean): Handler {
    if (!async) return Handler(looper)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    }

    val constructor: Constructor<Handler>
    try {
        // Below API 28, looks up the three-argument constructor whose last flag makes the handler
        // async; without it, a plain handler is returned.
        constructor = Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.java,
        )
    } catch (e: NoSuchMethodException) {
        // Hidden constructor absent. Fall back to a plain handler.
        return Handler(looper)
    }
    return constructor.newInstance(looper, null, true)
}
