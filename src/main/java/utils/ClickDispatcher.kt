package utils

import java.util.concurrent.Executors

/**
 * Runs work off the main thread, one task at a time.
 */
object ClickDispatcher {
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun execute(task: Runnable) = executor.execute(task)
}
