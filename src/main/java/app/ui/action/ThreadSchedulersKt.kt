package app.ui.action

import reactive.ObservableRequest
import reactive.android.MainThreadSchedulers
import reactive.schedulers.SchedulerPool

/**
 * Subscribes on the io scheduler and observes on the main thread.
 */
fun <T : Any> ObservableRequest<T>.applySchedulers(): ObservableRequest<T> {
    // Upstream work runs on io, and emissions and callbacks arrive on the main thread.
    return subscribeOn(SchedulerPool.io).observeOn(MainThreadSchedulers.mainThread())
}
