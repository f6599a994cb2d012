/*
 * Handles a dialog button click for one of five screens, each wrapped through its own constructor,
 * which records a kind number that picks the branch in onClick. Each branch casts target back to
 * its screen type and dismisses the dialog. It then shows a permission toast, closes the screen,
 * or opens the cashier screen. The clicked button index is not consulted.
 */
package app.dialog2

import android.content.DialogInterface
import android.widget.Toast
import com.lzy.imagepicker.ui.ImageGridActivity
import com.telriro.word.ui.exam.activity.CourseUnitQuestionMainActivity
import com.telriro.word.ui.exam.activity.QuestionBankBreakThroughActivity
import com.telriro.word.ui.grammar.activity.GrammarDetailActivity
import com.telriro.word.ui.grammar.fragment.GrammarDetailFragment
import com.telriro.word.ui.pay.activity.OrderCashierActivity

/**
 * The private constructor keeps kind and target paired, so each cast in onClick matches the type
 * that was passed in.
 */
class CourseDialogListener private constructor(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    constructor(activity: ImageGridActivity) : this(0, activity)
    constructor(activity: CourseUnitQuestionMainActivity) : this(1, activity)
    constructor(activity: QuestionBankBreakThroughActivity) : this(2, activity)
    constructor(activity: GrammarDetailActivity) : this(3, activity)
    constructor(fragment: GrammarDetailFragment) : this(4, fragment)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as ImageGridActivity
                ImageGridActivity.REQUEST_PERMISSION_STORAGE
                // Branches using !! throw on a null dialog, while those using ?. just skip the
                // dismiss.
                dialog!!.dismiss()
                Toast.makeText(activity.applicationContext, "权限被禁止，无法选择本地图片", Toast.LENGTH_SHORT).show()
            }
            1 -> {
                val activity = target as CourseUnitQuestionMainActivity
                val DEFAULT_VALUE = CourseUnitQuestionMainActivity.DEFAULT_VALUE
                dialog?.dismiss()
                activity.finish()
            }
            2 -> {
                val activity = target as QuestionBankBreakThroughActivity
                val ZERO_VALUE = QuestionBankBreakThroughActivity.ZERO_VALUE
                dialog?.dismiss()
                activity.finish()
            }
            3 -> {
                val activity = target as GrammarDetailActivity
                val INITIAL_COUNT = GrammarDetailActivity.INITIAL_COUNT
                dialog!!.dismiss()
                OrderCashierActivity.startWithIds(activity, lexiconId = activity.lexiconId, type = 6)
            }
            else -> {
                val fragment = target as GrammarDetailFragment
                val NO_ERROR_CODE = GrammarDetailFragment.NO_ERROR_CODE
                dialog!!.dismiss()
                // fragment.activity is null once the fragment is detached, so nothing is finished
                // then.
                fragment.activity?.finish()
            }
        }
    }
}
