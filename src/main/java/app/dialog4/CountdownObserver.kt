package app.dialog4

import cb.i_2
import com.blankj.utilcode.util.LogUtils
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import eb.b_2

/**
 * Drives the countdown text of a CountdownDialog and closes it when the count completes.
 */
class CountdownObserver(
    private val dialog: CountdownDialog
) : i_2<Long> {

        override fun a(d: b_2) {
            // Stored so the dialog can dispose it on detach.
            dialog.timerDisposable = d;//保存
        }

        /**
         * 接收到一个参数
         *
         * @param aLong
         */
        override fun c(aLong: Long) {
            val rtvTime: RTextView? = dialog.findViewById(R.id.rtv_time)
            // Shows the seconds left, e.g. countdownSeconds 5 and tick 2 shows "3".
            rtvTime?.text = (dialog.countdownSeconds - aLong).toString()
        }

        override fun onComplete() {
            LogUtils.d("onComplete")
            // Dismiss first, then run the callback.
            dialog.dismiss()
            dialog.onFinish?.invoke()
        }

        override fun onError(e: Throwable) {
            LogUtils.d("onError:$e")
        }

    }
