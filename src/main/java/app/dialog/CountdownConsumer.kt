/*
 * Drives the countdown label of a get-code button as an RxJava Consumer of tick values, for one of
 * six targets. Each public constructor fixes a type code that matches its target, and accept casts
 * target back by that code, so the two must stay in step. On every tick the label shows count
 * minus the tick while the target's disposable is live. On the final tick it re-enables the button
 * and restores its idle text. A target whose disposable is null makes each tick do nothing.
 */
package app.dialog

import android.annotation.SuppressLint
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.ui.login.fragment.PhoneLoginFragment
import com.telriro.word.ui.login.fragment.PhoneLoginFragment2
import com.telriro.word.ui.setting.activity.PhoneBindingActivity
import com.telriro.word.ui.setting.activity.RetrievePasswordActivity
import com.telriro.word.ui.user.fragment.LogoutPhoneVerifyFragment
import java.util.Locale

/**
 * Updates the "get code" countdown text of the screen given as [target]; [type] tells which screen it is.
 */
class CountdownConsumer private constructor(
    val type: Int,
    val target: Any,
    val count: Long
) : io.reactivex.functions.Consumer<Long> {

        @SuppressLint("SetTextI18n", "CheckResult")
        override fun accept(t: Long?) {
            // Type 5, set by the LogoutPhoneVerifyFragment constructor, has no branch of its own
            // and is handled by else.
            when (type) {
                0 -> {
                    val builder = target as DoubleChoiceDialog.Builder
                    // Every branch returns here when the target's disposable is null, which skips
                    // both the label update and the final restore for that tick.
                    val timer = builder.timer ?: return
                    if (!timer.isDisposed) {
                        // Example: with count 60, tick 0 shows 60 and tick 59 shows 1, each
                        // followed by okText. A disposed timer leaves the label untouched.
                        builder.okView?.text = "${count - t!!}${builder.okText}"
                    }
                    // This is checked even after disposal, so the last tick still re-enables the
                    // button. With count 60 that is tick 59, and any later tick repeats the
                    // restore.
                    if (t!! >= count - 1) {
                        builder.okView?.isEnabled = true
                        builder.okView?.text = builder.okText
                    }
                }
                1 -> {
                    val fragment = target as PhoneLoginFragment
                    val timer = fragment.countDownDisposable ?: return
                    if (!timer.isDisposed) {
                        (fragment.findCachedViewById(R.id.rtv_get_code) as RTextView?)?.text =
                            String.format(Locale.CHINA, "\u91cd\u65b0\u83b7\u53d6%ds", count - t!!)
                    }
                    if (t!! >= count - 1) {
                        (fragment.findCachedViewById(R.id.rtv_get_code) as RTextView?)?.isEnabled = true
                        (fragment.findCachedViewById(R.id.rtv_get_code) as RTextView?)?.text =
                            "\u83b7\u53d6\u77ed\u4fe1"
                    }
                }
                2 -> {
                    val fragment = target as PhoneLoginFragment2
                    val timer = fragment.countDownDisposable ?: return
                    if (!timer.isDisposed) {
                        // This branch writes through the fragment's view binding instead of a
                        // cached view lookup, and its texts are English literals.
                        fragment.binding.firstTextView.text =
                            String.format(Locale.CHINA, "Retrieve %ds", count - t!!)
                    }
                    if (t!! >= count - 1) {
                        fragment.binding.firstTextView.isEnabled = true
                        fragment.binding.firstTextView.text = "Get text message"
                    }
                }
                3 -> {
                    val activity = target as PhoneBindingActivity
                    val timer = activity.disposable ?: return
                    if (!timer.isDisposed) {
                        (activity.findCachedViewById(R.id.rtv_get_code_b) as RTextView?)?.text =
                            "\u91cd\u65b0\u83b7\u53d6${count - t!!}s"
                    }
                    if (t!! >= count - 1) {
                        (activity.findCachedViewById(R.id.rtv_get_code_b) as RTextView?)?.isEnabled = true
                        (activity.findCachedViewById(R.id.rtv_get_code_b) as RTextView?)?.text =
                            "\u83b7\u53d6\u77ed\u4fe1"
                    }
                }
                4 -> {
                    val activity = target as RetrievePasswordActivity
                    val timer = activity.disposable ?: return
                    if (!timer.isDisposed) {
                        (activity.findCachedViewById(R.id.rtv_get_code) as RTextView?)?.text =
                            "\u91cd\u65b0\u83b7\u53d6${count - t!!}s"
                    }
                    if (t!! >= count - 1) {
                        (activity.findCachedViewById(R.id.rtv_get_code) as RTextView?)?.isEnabled = true
                        (activity.findCachedViewById(R.id.rtv_get_code) as RTextView?)?.text =
                            "\u83b7\u53d6\u77ed\u4fe1"
                    }
                }
                else -> {
                    val fragment = target as LogoutPhoneVerifyFragment
                    val timer = fragment.countdownDisposable ?: return
                    if (!timer.isDisposed) {
                        (fragment.findCachedViewById(R.id.rtv_get_code_b) as RTextView?)?.text =
                            "\u91cd\u65b0\u83b7\u53d6${count - t!!}s"
                    }
                    if (t!! >= count - 1) {
                        (fragment.findCachedViewById(R.id.rtv_get_code_b) as RTextView?)?.isEnabled = true
                        (fragment.findCachedViewById(R.id.rtv_get_code_b) as RTextView?)?.text =
                            "\u83b7\u53d6\u77ed\u4fe1"
                    }
                }
            }
        }

    /**
     * Each public constructor fixes the type code that accept uses to cast target, so a new target
     * needs both a constructor and a matching branch.
     */
    constructor(fragment: PhoneLoginFragment2, count: Long) : this(2, fragment, count)

    constructor(fragment: PhoneLoginFragment, count: Long) : this(1, fragment, count)

    constructor(activity: PhoneBindingActivity, count: Long) : this(3, activity, count)

    constructor(activity: RetrievePasswordActivity, count: Long) : this(4, activity, count)

    constructor(fragment: LogoutPhoneVerifyFragment, count: Long) : this(5, fragment, count)

    /**
     * okView is only set by create(), so ticks that arrive before create() change no label. The
     * builder's timer must also be assigned, or ticks are ignored.
     */
    constructor(builder: DoubleChoiceDialog.Builder, count: Long) : this(0, builder, count)

    }
