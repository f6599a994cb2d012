package app.dispatch2

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerUtils {
    /** Subscribes [upstream] on the io scheduler and observes it on the main thread. */
    @JvmStatic
    fun applyIoThenMain(upstream: Observable<*>, message: String): Observable<*> {
        val ioScheduler: Scheduler = Schedulers.io()
        val mainScheduler: Scheduler = AndroidSchedulers.mainThread()
        // The io scheduler is applied first and the main-thread scheduler second.
        return upstream.subscribeOn(ioScheduler).observeOn(mainScheduler)
    }
}
