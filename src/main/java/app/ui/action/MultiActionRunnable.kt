/*
 * Holds one of nine target types together with a kind tag chosen by the matching constructor, and
 * run() dispatches on that tag and casts the target back. The actions are: showing a progress bar,
 * opening the soft keyboard for a dialog's edit text, and snapshotting a popup view to a bitmap
 * that is fed through an Rx pipeline. The rest start a download, play Lottie files on two distinct
 * award popup classes, move from the welcome screen to the index screen, signal a callback, or
 * start an animator.
 */
package app.ui.action

import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.widget.ContentLoadingProgressBar

import app.dialog.EditTextDialog
import app.dialog.listener.ResultCallback
import com.blankj.utilcode.util.ImageUtils
import app.popup.CouponRulePopup
import app.rx.SchedulerTransformer
import app.source.BitmapSource
import app.ui.presenter2.ResultConsumer3 as PopupResultConsumer

import com.telriro.word.ui.course.service.DownloaderService
import com.telriro.word.ui.exam.popupWind.PassThroughAwardPopupWind
import com.telriro.word.ui.index.IndexActivity
import com.telriro.word.ui.welcome.activity.WelcomeActivity
import com.yy.mobile.rollingtextview.RollingTextView

import io.reactivex.Observable

/**
 * Posted runnable that performs one of several UI actions, chosen by [kind].
 */
class MultiActionRunnable private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any) : Runnable {

    constructor(target: DownloaderService) : this(kindDownloaderService, target)

    constructor(target: PassThroughAwardPopupWind) : this(kindPassThroughAwardPopupWindA, target)

    /**
     * This type is written fully qualified because another class with the same simple name is
     * imported, and it gets its own tag so that run() casts to the right one.
     */
    constructor(target: com.telriro.word.ui.vocabulary.popupWind.PassThroughAwardPopupWind) : this(kindPassThroughAwardPopupWindB, target)

    constructor(target: WelcomeActivity) : this(kindWelcomeActivity, target)

    constructor(target: ResultCallback) : this(kindResultCallback, target)

    constructor(target: CouponRulePopup) : this(kindCouponRulePopup, target)

    constructor(target: ValueAnimator) : this(kindValueAnimator, target)

    constructor(target: EditTextDialog.Builder) : this(kindEditTextDialogBuilder, target)

    constructor(target: ContentLoadingProgressBar) : this(kindContentLoadingProgressBar, target)

    /**
     * The tags need only be distinct, and tag 5 is not assigned to any constructor.
     */
    companion object {
        private const val kindContentLoadingProgressBar = 0
        private const val kindEditTextDialogBuilder = 1
        private const val kindCouponRulePopup = 2
        private const val kindDownloaderService = 3
        private const val kindPassThroughAwardPopupWindA = 4
        private const val kindPassThroughAwardPopupWindB = 6
        private const val kindWelcomeActivity = 7
        private const val kindResultCallback = 8
        // run() never matches kindValueAnimator by name. The else branch handles it, and with
        // these constructors it is the only tag that can reach that branch.
        private const val kindValueAnimator = 9
    }

    override fun run() {
        when (kind) {
            kindContentLoadingProgressBar -> {
                (target as ContentLoadingProgressBar).show()
            }
            // Nothing happens if the builder has no edit text yet. Otherwise the keyboard is
            // toggled, then shown for that edit text, and only then is focus requested.
            kindEditTextDialogBuilder -> {
                val builder = target as EditTextDialog.Builder
                val editText = builder.editText
                if (editText != null) {
                    // "input_method" is the system service name for the InputMethodManager.
                    val manager = builder.context.getSystemService("input_method") as InputMethodManager
                    manager.toggleSoftInput(0, 2)
                    manager.showSoftInput(editText, 4)
                    editText.requestFocus()
                }
            }
            kindCouponRulePopup -> {
                val popup = target as CouponRulePopup
                val holder = popup.holder
                // The view with the given id is snapshotted from the popup's holder. When the
                // holder is null, null is passed as the view.
                val bitmap = ImageUtils.view2Bitmap(holder?.getView<View>(2131296804))
                val source = BitmapSource(bitmap)
                // The Disposable is stored on the popup so that the popup can cancel the work
                // later. The threading comes from SchedulerTransformer, and the result goes to a
                // consumer built with the popup.
                popup.disposable = Observable.create(source).compose(SchedulerTransformer())
                    .subscribe(PopupResultConsumer(popup))
            }
            kindDownloaderService -> {
                (target as DownloaderService).startDownload()
            }
            kindPassThroughAwardPopupWindA -> {
                val popup = target as PassThroughAwardPopupWind
                val animationView = popup.topAnimation
                // A repeatCount of -1 makes the fail animation repeat indefinitely until it is
                // stopped.
                if (animationView != null) {
                    animationView.repeatCount = -1
                }
                popup.playLottie("anim_break_through_fail.json", popup.topAnimation)
            }
            kindPassThroughAwardPopupWindB -> {
                val popup = target as com.telriro.word.ui.vocabulary.popupWind.PassThroughAwardPopupWind
                val animationView = popup.animationView
                if (animationView != null) {
                    // A repeatCount of 0 plays the award animation once, in contrast to the
                    // looping fail animation above.
                    animationView.repeatCount = 0
                }
                popup.playAnimation("anim_award_receive.json", popup.animationView)
            }
            kindWelcomeActivity -> {
                val activity = target as WelcomeActivity
                if (activity != null) {
                    // The index screen is opened with extra "index" set to 0, and finish() then
                    // removes the welcome screen from the back stack.
                    val intent = Intent(activity, IndexActivity::class.java)
                    intent.putExtra("index", 0)
                    activity.startActivity(intent)
                }
                activity.finish()
            }
            kindResultCallback -> {
                (target as ResultCallback).onDone()
            }
            else -> {
                (target as ValueAnimator).start()
            }
        }
    }
}
