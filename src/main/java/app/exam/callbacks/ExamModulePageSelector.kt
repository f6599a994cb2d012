package app.exam.callbacks

import androidx.viewpager.widget.ViewPager
import app.dialog.listener.OnIntCallback
import utils.MapUtils
import com.telriro.word.R
import com.telriro.word.ui.exam.activity.ExamMainActivity

/**
 * Jumps to a question picked from the question list: scrolls the fragment of
 * the question's module to its position and switches the pager to that
 * module's tab.
 */
class ExamModulePageSelector(
    @JvmField val activity: ExamMainActivity
) : OnIntCallback {

    /**
     * i indexes questionList. moduleType must be an Int to match, and unknown values do nothing. A
     * missing position scrolls to 0.
     */
    override fun onInt(i: Int) {
        val map = activity.questionList[i]
        val format = map["moduleType"]
        val position = MapUtils.getValue<Number>(map, "position", 0).toInt()
        // Tabs are found by title, so titles must contain these exact strings.
        if (format == 0) {
            // 语法知识 (type=0)
            activity.knowledgeFragment?.scrollToPositionWhenReady(position)
            (activity.findCachedViewById(R.id.vp) as ViewPager).setCurrentItem(activity.titles.indexOf("语法知识运用"))
        } else if (format == 1) {
            // 听力 (type=1)
            activity.listenFragment?.scrollToPositionWhenReady(position)
            (activity.findCachedViewById(R.id.vp) as ViewPager).setCurrentItem(activity.titles.indexOf("听力"))
        } else if (format == 2) {
            // 阅读理解 (type=2)
            activity.readingFragment?.scrollToPositionWhenReady(position)
            (activity.findCachedViewById(R.id.vp) as ViewPager).setCurrentItem(activity.titles.indexOf("阅读理解"))
        } else if (format == 6) {
            // 语言运用[填空] (type=6)
            activity.performanceFragment?.scrollToPositionWhenReady(position)
            (activity.findCachedViewById(R.id.vp) as ViewPager).setCurrentItem(activity.titles.indexOf("语言运用[填空]"))
        }
    }
}
