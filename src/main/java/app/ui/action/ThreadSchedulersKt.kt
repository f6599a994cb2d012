package app.ui.action

import reactive.ObservableRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes on the io scheduler and observes on the main thread.
 */
fun <T : Any> ObservableRequest<T>.applySchedulers(): ObservableRequest<T> {
    // Upstream work runs on io, and emissions and callbacks arrive on the main thread.
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
