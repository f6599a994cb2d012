/*
 * Receives Long ticks for a CountdownDialog. It hands the subscription to the dialog so detaching
 * can cancel it, shows the seconds left, and on completion dismisses the dialog before running its
 * onFinish callback.
 */
package app.dialog4

import io.reactivex.Observer
import com.blankj.utilcode.util.LogUtils
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import io.reactivex.disposables.Disposable

class CountdownObserver(
    private val dialog: CountdownDialog
) : Observer<Long> {

        override fun onSubscribe(d: Disposable) {
            dialog.timerDisposable = d;//保存
        }

        /**
         * 接收到一个参数
         *
         * @param aLong
         */
        override fun onNext(aLong: Long) {
            val rtvTime: RTextView? = dialog.findViewById(R.id.rtv_time)
            // Seconds left are countdownSeconds minus the tick: with 5 seconds, a tick of 2 shows
            // 3.
            rtvTime?.text = (dialog.countdownSeconds - aLong).toString()
        }

        override fun onComplete() {
            LogUtils.d("onComplete")
            dialog.dismiss()
            dialog.onFinish?.invoke()
        }

        override fun onError(e: Throwable) {
            // An error is only logged; the dialog stays open and onFinish is not run.
            LogUtils.d("onError:$e")
        }

    }
