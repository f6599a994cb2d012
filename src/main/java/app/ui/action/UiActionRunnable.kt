/*
 * Wraps one of seven targets with a kind tag fixed by the constructor overload, and run() casts
 * the target back to perform that kind's action. The actions are hiding a progress bar, starting a
 * course payment, playing award animations, hiding the fast-login view, clearing Glide's disk
 * cache, refreshing a see-more text view, or starting a dialog countdown. Overload resolution
 * prefers the specific activity constructors, so only a Context that matches none of them selects
 * the disk-cache action.
 */
package app.ui.action

import android.content.Context
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar

import app.dialog4.CountdownDialog
import app.dialog4.CountdownObserver
import app.rx.SchedulerTransformer
import utils.ViewUtils

import com.bumptech.glide.Glide
import com.telriro.word.R
import com.telriro.word.ui.course.activity.CourseIntroduceActivity
import com.telriro.word.ui.exam.popupWind.PassThroughAwardPopupWind
import com.telriro.word.ui.index.IndexActivity
import com.telriro.word.ui.login.activity.LoginActivity
import com.telriro.word.view.customView.CustomSeeMoreTextView

import reactive.ObservableRequest

import java.util.concurrent.TimeUnit

/**
 * Posted runnable that performs one of several UI actions, chosen by [kind].
 */
class UiActionRunnable private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any) : Runnable {

    constructor(target: CourseIntroduceActivity) : this(kindCourseIntroduceActivity, target)

    constructor(target: PassThroughAwardPopupWind) : this(kindPassThroughAwardPopupWind, target)

    constructor(target: LoginActivity) : this(kindLoginActivity, target)

    constructor(target: CountdownDialog) : this(kindCountdownDialog, target)

    /**
     * Any Context that does not match a more specific overload lands on the disk-cache tag.
     */
    constructor(target: Context) : this(kindClearDiskCache, target)

    constructor(target: CustomSeeMoreTextView) : this(kindCustomSeeMoreTextView, target)

    constructor(target: ContentLoadingProgressBar) : this(kindContentLoadingProgressBar, target)

    companion object {
        private const val kindPassThroughAwardPopupWind = 2
        private const val kindIndexActivity = 3
        private const val kindLoginActivity = 4
        private const val kindClearDiskCache = 5
        private const val kindCustomSeeMoreTextView = 6
        private const val kindCountdownDialog = 7
        // The tags need only be distinct, and the values 0 through 7 each appear once.
        private const val kindCourseIntroduceActivity = 1
        private const val kindContentLoadingProgressBar = 0
    }

    override fun run() {
        when (kind) {
            kindContentLoadingProgressBar -> {
                (target as ContentLoadingProgressBar).hide()
            }
            kindCourseIntroduceActivity -> {
                (target as CourseIntroduceActivity).startPayment()
            }
            kindPassThroughAwardPopupWind -> {
                val popup = target as PassThroughAwardPopupWind
                // The top view plays the receive animation once, because repeatCount is 0, and
                // then the success animations play.
                val animationView = popup.topAnimation
                if (animationView != null) {
                    animationView.repeatCount = 0
                }
                popup.playLottie("anim_award_receive.json", popup.topAnimation)
                popup.playLottieAnimations("anim_break_through_success.json")
            }
            kindIndexActivity -> {
                // Nothing to do for this kind.
            }
            kindLoginActivity -> {
                val activity = target as LoginActivity
                // The cached lookup result is cast to TextView and hidden through ViewUtils.
                val view = activity.findCachedViewById(R.id.tv_fast_login) as TextView
                ViewUtils.setVisible(view, false)
            }
            kindClearDiskCache -> {
                // Glide disk cache clearing must run off the main thread, so post this kind to a
                // background executor.
                Glide.get(target as Context).clearDiskCache()
            }
            kindCustomSeeMoreTextView -> {
                // The refresh is a static call on the class that takes the view as its argument.
                CustomSeeMoreTextView.refresh(target as CustomSeeMoreTextView)
            }
            kindCountdownDialog -> {
                val dialog = target as CountdownDialog
                val disposable = dialog.timerDisposable
                // Only restart the countdown once the previous one is disposed.
                if (disposable != null) {
                    if (!disposable.isDisposed()) {
                        return
                    }
                }
                // Assuming RxJava's intervalRange argument order (start, count, initial delay,
                // period), this emits 0 through countdownSeconds at one-second steps with the
                // first tick immediate. For example, countdownSeconds 5 gives six ticks, 0 to 5,
                // spanning five seconds, and each tick goes to a CountdownObserver built with the
                // dialog.
                ObservableRequest.intervalRange(0L, dialog.countdownSeconds + 1L, 0L, 1L, TimeUnit.SECONDS)
                    .compose(SchedulerTransformer())
                    .subscribe(CountdownObserver(dialog))
            }
        }
    }
}
