/*
 * Moves an Observable's subscription work onto the io scheduler and delivers its results on the
 * Android main thread. Every Observable-taking method here delegates to applyIoThenMain, and the
 * no-argument ioToMain returns a transformer for use with compose().
 */
package app.dispatch2

import app.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerUtils {
    /** Subscribes [upstream] on the io scheduler and observes it on the main thread. */
    @JvmStatic
    @JvmOverloads
    fun <T> applyIoThenMain(upstream: Observable<T>, message: String = ""): Observable<T> {
        val ioScheduler: Scheduler = Schedulers.io()
        val mainScheduler: Scheduler = AndroidSchedulers.mainThread()
        // subscribeOn decides where the upstream work runs no matter where it sits in the chain,
        // and observeOn switches everything downstream to the main thread.
        return upstream.subscribeOn(ioScheduler).observeOn(mainScheduler)
    }

    /** The same as a transformer, for compose(). */
    @JvmStatic
    fun <T> ioToMain(): SchedulerTransformer<T> = SchedulerTransformer()

    @JvmStatic
    @JvmOverloads
    fun <T> ioToMain(upstream: Observable<T>, message: String = ""): Observable<T> = applyIoThenMain(upstream, message)

    @JvmStatic
    @JvmOverloads
    fun <T> composeIoToMain(upstream: Observable<T>, message: String = ""): Observable<T> = applyIoThenMain(upstream, message)

    @JvmStatic
    @JvmOverloads
    fun <T> applyIoToMain(upstream: Observable<T>, message: String = ""): Observable<T> = applyIoThenMain(upstream, message)

    @JvmStatic
    @JvmOverloads
    fun <T> applySchedulers(upstream: Observable<T>, message: String = ""): Observable<T> = applyIoThenMain(upstream, message)
}
