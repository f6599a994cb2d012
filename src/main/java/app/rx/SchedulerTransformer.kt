/*
 * Applied with compose(), moves subscription onto the RxJava io pool and delivers items on the
 * Android main thread, so network Observables can update views directly.
 */
package app.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulerTransformer<T> : ObservableTransformer<T, T> {

    @JvmField
    val subscribeScheduler = Schedulers.io()

    @JvmField
    val observeScheduler = AndroidSchedulers.mainThread()

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(subscribeScheduler).observeOn(observeScheduler)
    }

}
