/*
 * Extends MultiClickListener, passing 2 to its constructor. All the work happens in onMultiClick,
 * and the per-count callback stays empty.
 */
package app.exam.callbacks

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import util.MultiClickListener as EmptyClickListener
import com.telriro.word.R
import com.telriro.word.ui.exam.activity.ExamMainActivity
import com.telriro.word.ui.exam.fragment.ExamBaseFragment

/**
 * Scrolls the fragment on the current pager page back to its first position.
 */
class ExamFragmentClickListener(
    @JvmField val activity: ExamMainActivity
) : EmptyClickListener(2) {

    override fun onMultiClick(view: View) {
        val pager = activity.findCachedViewById(R.id.vp) as ViewPager?
        val index = pager?.currentItem ?: 0
        val fragment = activity.fragments[index] as Fragment
        // Pages whose fragment is not an ExamBaseFragment are left unscrolled.
        if (fragment is ExamBaseFragment) {
            fragment.scrollToPositionWhenReady(0)
        }
    }

    override fun onClickCount(view: View, count: Int) {}
}
