package app.dispatch2

import cb.d_2
import cb.j_2

object SchedulerUtils {
    /** Subscribes [upstream] on the io scheduler and observes it on the main thread. */
    @JvmStatic
    fun applyIoThenMain(upstream: d_2, message: String): d_2 {
        val ioScheduler: j_2 = sb.a_2.b
        val mainScheduler: j_2 = db.a_2.a()
        // The io scheduler is applied first and the main-thread scheduler second.
        return upstream.i(ioScheduler).f(mainScheduler)
    }
}
