package scheduler

import app.rx.SchedulerTransformer
import io.reactivex.Observable

/** Subscribes on the io scheduler and observes on the main thread. */
fun <T> Observable<T>.applySchedulers(): Observable<T> = compose(SchedulerTransformer())

@JvmName("applySchedulersTo")
fun <T> applySchedulers(upstream: Observable<T>): Observable<T> = upstream.applySchedulers()
