/*
 * Observes a count-up tick stream for the test prepare fragment and shows the seconds left as
 * countDownSeconds minus the tick. The fragment keeps the subscription. Every tick except the
 * first and the last plays a sound and pulses the background, and completion asks the fragment's
 * listener to navigate onward.
 */
package app.wordbook.listener

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.ui.wordBook.activity.WordBookStudyActivity
import com.telriro.word.ui.wordBook.fragment.WordBookTestPrepareFragment
import com.telriro.word.view.customView.CustomTestReadyBgView
import word.listeners.ReadyBgAnimationListener
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class TestCountDownObserver(
    private val fragment: WordBookTestPrepareFragment
) : io.reactivex.Observer<Any> {

    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
        fragment.countDownDisposable = d
    }

    override fun onNext(value: Any) {
        val tick = (value as Number).toLong()
        val countDownView = fragment.findCachedView(R.id.rtv_count_down) as RTextView?
        countDownView?.text = (fragment.countDownSeconds - tick).toString()
        // With countDownSeconds 3, tick 0 shows 3 silently, ticks 1 and 2 play sound and animate,
        // and tick 3 shows 0 silently.
        if (tick != 0L && fragment.countDownSeconds != tick) {
            (fragment.context as? WordBookStudyActivity)?.playSound("test_count_down_sound")
            val bgAnimView =
                fragment.findCachedView(R.id.bg_anim_view) as CustomTestReadyBgView? ?: return
            // Fades 0.1 to 1 over 500 ms, repeated twice in reverse: up, down, up, 1500 ms in all.
            val anim = AlphaAnimation(0.1f, 1.0f).apply {
                duration = 500L
                interpolator = LinearInterpolator()
                repeatCount = 2
                repeatMode = Animation.REVERSE
                setAnimationListener(ReadyBgAnimationListener(bgAnimView))
            }
            bgAnimView.startAnimation(anim)
        }
    }

    override fun onError(e: Throwable) {}

    override fun onComplete() {
        // Navigation is skipped when the fragment has no listener.
        val callback = fragment.listener ?: return
        callback.onFragmentNavigate(WordBookTestPrepareFragment::class.java.name, "")
    }
}
