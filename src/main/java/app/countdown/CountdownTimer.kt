/*
 * Runs a one-second RxJava interval whose ticks go to ModeConsumer when mode is 0 and to
 * SwitchConsumer otherwise, each handed this instance. The mode branches of reset, start and stop
 * run identical steps. elapsed is not changed here; reset and stop dispose the interval and copy
 * elapsed into snapshot.
 */
package app.countdown

import app.ui.presenter2.ModeConsumer
import app.ui.presenter2.SwitchConsumer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CountdownTimer(val mode: Int) {
    var elapsed: Long = 0L
        get() {
            return when (mode) {
                0 -> field
                else -> field
            }
        }

    var timer: Disposable? = null
    var snapshot: Long = 0L

    /**
     * Disposes but keeps the reference; start sees it as disposed and may then begin a new
     * interval.
     */
    fun reset() {
        when (mode) {
            0 -> {
                timer?.dispose()
                snapshot = elapsed
            }

            else -> {
                timer?.dispose()
                snapshot = elapsed
            }
        }
    }

    fun start() {
        when (mode) {
            0 -> {
                // a subscription that is still live is left running
                if (timer?.isDisposed == false) return
                // The first tick arrives one second after subscribing, and ticks are observed on
                // the main thread.
                timer = Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(ModeConsumer(this))
            }

            else -> {
                if (timer?.isDisposed == false) return
                timer = Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        SwitchConsumer(this)
                    )
            }
        }
    }

    /**
     * Unlike reset, sets timer to null after disposing; start treats null and disposed alike.
     */
    fun stop() {
        when (mode) {
            0 -> {
                timer?.let { disposable ->
                    disposable.dispose()
                    timer = null
                }
                snapshot = elapsed
            }

            else -> {
                timer?.let { disposable ->
                    disposable.dispose()
                    timer = null
                }
                snapshot = elapsed
            }

        }
    }
}
