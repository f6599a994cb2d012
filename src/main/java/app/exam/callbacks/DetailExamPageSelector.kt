/*
 * Jumps from an index in the activity's question list to that question. The entry's moduleType
 * picks which of four module fragments scrolls to the entry's position, and the ViewPager then
 * switches to the tab whose title matches that module. Module types other than 0, 1, 2 and 6 do
 * nothing.
 */
package app.exam.callbacks

import androidx.viewpager.widget.ViewPager
import app.dialog.listener.OnIntCallback
import utils.MapUtils
import com.telriro.word.R
import com.telriro.word.ui.exam.activity.DetailExamMainActivity

class DetailExamPageSelector(
    @JvmField val activity: DetailExamMainActivity
) : OnIntCallback {
    override fun onInt(i: Int) {
        val map = activity.questionList[i]
        val format = map["moduleType"]
        // A missing position defaults to 0, the top of the module's list.
        val position = MapUtils.getValue<Number>(map, "position", 0).toInt()
        // moduleType is compared with boxed equality against Int literals, so a value stored as a
        // Long or Double matches no branch.
        if (format == 0) {
            // 语法知识 (alpha)
            activity.mAlphaQuestionFragment?.scrollToPositionWhenReady(position)
            (activity.findViewCached(R.id.vp) as ViewPager).setCurrentItem(activity.titles.indexOf("语法知识运用"))
        } else if (format == 2) {
            // 阅读理解 (beta)
            activity.mBetaQuestionFragment?.scrollToPositionWhenReady(position)
            (activity.findViewCached(R.id.vp) as ViewPager).setCurrentItem(activity.titles.indexOf("阅读理解"))
        } else if (format == 1) {
            // 听力 (gamma)
            activity.mGammaQuestionFragment?.scrollToPositionWhenReady(position)
            (activity.findViewCached(R.id.vp) as ViewPager).setCurrentItem(activity.titles.indexOf("听力"))
        } else if (format == 6) {
            // 语言运用 (delta)
            activity.mDeltaQuestionFragment?.scrollToPositionWhenReady(position)
            (activity.findViewCached(R.id.vp) as ViewPager).setCurrentItem(activity.titles.indexOf("语言运用[填空]"))
        }
    }
}
