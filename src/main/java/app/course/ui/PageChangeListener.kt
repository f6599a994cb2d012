package app.course.ui

import androidx.viewpager.widget.ViewPager
import com.telriro.word.ui.course.activity.MyCourseActivity

/**
 * My courses: the delete action follows the page shown.
 */
class PageChangeListener(val activity: MyCourseActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.updateDeleteVisibility(position)
    }
}
