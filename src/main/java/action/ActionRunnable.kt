/*
 * Wraps one of several fixed UI actions in a Runnable so it can be posted or scheduled and run
 * later on a given target. The private constructor stores a type code with the target. Each public
 * constructor picks that code from the static type of its target. run() switches on the code,
 * casts the target back and performs that type's action.
 */
package action

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.helper.widget.Carousel
import app.login.LoginPopupWindow
import utils.ViewUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.course.activity.FinishDownloadActivity
import com.telriro.word.ui.exam.popupWind.PassThroughAwardPopupWind
import com.telriro.word.ui.login.config.PhoneHelper
import com.telriro.word.ui.setting.activity.PhoneBindingActivity
import com.telriro.word.view.customView.CustomTestProgressView

class ActionRunnable private constructor(private val type: Int, private val target: Any) : Runnable {
    constructor(target: Carousel) : this(0, target)
    constructor(target: () -> Unit) : this(1, target)
    constructor(target: FinishDownloadActivity) : this(2, target)
    constructor(target: PassThroughAwardPopupWind) : this(3, target)
    constructor(target: PhoneHelper) : this(4, target)
    constructor(target: LoginPopupWindow) : this(5, target)
    constructor(target: PhoneBindingActivity) : this(6, target)
    constructor(target: FrameLayout) : this(7, target)
    constructor(target: com.telriro.word.ui.vocabulary.popupWind.PassThroughAwardPopupWind) : this(8, target)
    constructor(target: CustomTestProgressView) : this(9, target)


    override fun run() {
        when(type){
            0 -> {
                target as Carousel
                // Looks up a declared method of Carousel by its name, makes it accessible and
                // invokes it on the target. If no such method exists, getDeclaredMethod throws
                // NoSuchMethodException.
                Carousel::class.java.getDeclaredMethod("lambda\$updateItems\$0").apply { isAccessible = true }.invoke(target)
            }
            1 -> {
                // Casts to a function type are unchecked, so a wrong target would fail only at the
                // call below. Only the constructor taking () -> Unit produces type 1.
                target as () -> Unit
                (target as () -> Unit)()
            }
            2 -> {
                target as FinishDownloadActivity
                target.loadDownloadFiles()
            }
            3 -> {
                target as PassThroughAwardPopupWind
                // The repeat count is set to 0 before playback starts. The safe call skips this
                // when topAnimation is null, but the same possibly null view is still passed to
                // playLottie.
                target.topAnimation?.repeatCount = 0
                target.playLottie("anim_award_receive.json", target.topAnimation)
            }
            4 -> {
                target as PhoneHelper
                target.handleVerifyResult()
            }
            5 -> {
                target as LoginPopupWindow
                ToastUtils.showShort("取消授权")
                target.setLoadingVisible(false)
            }
            6 -> {
                target as PhoneBindingActivity
                target.updateMyPhoneButton()
            }
            7 -> {
                target as FrameLayout
                // Height follows the current width: a width of 1000 px gives 320 px. Width is 0
                // until layout has run, which gives a height of 0.
                ViewUtils.setHeight(target, (target.width * 0.32f).toInt());
            }
            8 -> {
                target as com.telriro.word.ui.vocabulary.popupWind.PassThroughAwardPopupWind
                // Unlike the 0 used in type 3, the repeat count here is set to -1 before the fail
                // animation plays.
                target.animationView?.repeatCount = -1
                target.playAnimation("anim_break_through_fail.json", target.animationView)
            }
            9 -> {
                target as CustomTestProgressView
                val measuredWidth = target.findViewById<ProgressBar>(R.id.pb_right_count_progress).measuredWidth
                val dimensionPixelSize = MyApplication.getInstance().resources.getDimensionPixelSize(R.dimen.space_dp_5)
                val firstStar = target.findViewById<ImageView>(R.id.iv_star_1)
                // Places the stars at 60% and 80% of the progress bar's measured width, shifted
                // left by the space_dp_5 dimension. A width of 500 and a dimension of 10 give left
                // margins of 290 and 390. Before measurement the width is 0, so both margins
                // become negative.
                ViewUtils.setMargins(firstStar, (0.6f * measuredWidth - dimensionPixelSize).toInt(), 0, 0, 0)
                val secondStar = target.findViewById<ImageView>(R.id.iv_star_2)
                ViewUtils.setMargins(secondStar, (measuredWidth * 0.8f - dimensionPixelSize).toInt(), 0, 0, 0)
            }
        }
    }
}
