/*
 * Shows a countdown as minutes and seconds from an RxJava range that ticks once a second, and
 * tells a listener about an alert point and the end. start subscribes on the io scheduler and
 * handles ticks on the Android main thread, where onNext updates both views and checks the alert
 * and toast points. remaining and disposable persist between calls, so disposing and calling start
 * again resumes from the last tick.
 */
package app.countdown

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.view.customView.RTextView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CountdownDisplay(
    var minuteView: RTextView,
    var secondView: RTextView,
    private var total: Long,
    var alertAt: Long,
    private var listener: Listener?
) {
    /**
     * Last tick received; it counts up toward total, so the time left is total minus remaining.
     */
    var remaining: Long = 0
    var disposable: Disposable? = null
    private var minuteText: String = ""
    private var secondText: String = ""
    fun start() {
        // a subscription that is still live is left running
        disposable?.let {
            if (!it.isDisposed) return
        }
        // Emits remaining, remaining+1, up to total, the first at once: with remaining 0 and total
        // 300 that is 301 ticks, the last showing 0 left. A resumed start emits the last tick
        // again.
        Observable.intervalRange(remaining, total - remaining + 1, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                    LogUtils.d("onSubscribe")
                }

                override fun onNext(value: Any) {
                    remaining = (value as Number).toLong()

                    minuteText = ((total - remaining) / 60).toString()
                    if (minuteView.text.toString() != minuteText) {
                        minuteView.setText(minuteText)
                    }
                    secondText = ((total - remaining) % 60).toString()
                    val length = secondText.length
                    // Seconds are zero-padded, so 125 seconds left gives minute 2 and second 05.
                    secondView.setText(if (length == 1) "0$secondText" else secondText)
                    if (alertAt != 0L) {
                        if (alertAt == remaining) {
                            // showDialog is true only when the alert point is 5.
                            listener?.onAlert(alertAt == 5L)
                        }
                        // Fires five ticks before the alert point, with a short toast.
                        if (remaining == alertAt - 5) {

                            ToastUtils.showShort("5秒后将开始播放听力音频,请准备!")

                        }
                    }
                    if (total - remaining == 120L) {

                        ToastUtils.showShort("考试时间还剩余2分钟!")

                    }

                }

                override fun onComplete() {
                    LogUtils.d("onComplete")
                    listener?.onComplete()
                }

                override fun onError(e: Throwable) {
                    LogUtils.d("onError:$e")
                    // An error ends the countdown for the listener the same way completion does.
                    listener?.onComplete()
                }
            })
    }

    interface Listener {
        fun onComplete()
        fun onAlert(showDialog: Boolean)
    }
}
