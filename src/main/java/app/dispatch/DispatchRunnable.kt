/*
 * Wraps one of six UI actions in a Runnable: each public constructor fixes a kind code for its
 * target type, and run() casts the target back and performs the action for that code, such as
 * recreating an activity, showing a progress bar, invoking a lambda or clearing Glide's memory
 * cache. The primary constructor is private, so kind and target type always agree.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.core.widget.ContentLoadingProgressBar
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.telriro.word.R
import com.telriro.word.ui.exam.popupWind.PassThroughAwardPopupWind
import com.telriro.word.ui.setting.activity.RetrievePasswordActivity

class DispatchRunnable private constructor(val kind: Int, val target: Any) : Runnable {

    constructor(target: Activity) : this(0, target) {}
    constructor(target: ContentLoadingProgressBar) : this(1, target)
    constructor(target: Function0<*>) : this(2, target)
    constructor(target: PassThroughAwardPopupWind) : this(3, target)
    constructor(target: RetrievePasswordActivity) : this(4, target)
    /**
     * Kotlin picks the most specific overload, so an Activity lands in kind 0 and a
     * RetrievePasswordActivity in kind 4; only other Contexts reach kind 5.
     */
    constructor(target: Context) : this(5, target)
    override fun run() {
        when (kind) {
            0 -> ActivityCompat.recreate(target as Activity)
            1 -> (target as ContentLoadingProgressBar).show()
            2 -> (target as Function0<*>).invoke()
            3 -> {
                val p = target as PassThroughAwardPopupWind

                p.topAnimation?.setImageResource(R.mipmap.sk_ic_break_through_success)
                p.playLottieAnimations("anim_break_through_success.json")
            }

            4 -> {
               val p = target as RetrievePasswordActivity
                KeyboardUtils.showSoftInput(p.findViewById<EditText>(R.id.edt_phone))
            }

            else -> {
                // Clears Glide's memory cache, bitmap pool and array pool on the main thread
                val p = target as Context
                Glide.get(p).clearMemory()
            }
        }
    }

}
