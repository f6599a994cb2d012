/*
 * Scrolls the course list smoothly back to its first item on the multi-click that
 * MultiClickListener(2) detects.
 */
package ui.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.MultiClickListener
import com.telriro.word.R
import com.telriro.word.ui.index.fragment.CourseFragment

class CourseTopClickListener(private val courseFragment: CourseFragment) :
    MultiClickListener(2) {
    override fun onMultiClick(v: View) {
        // requireView throws if the fragment's view does not exist yet.
        val rcv = courseFragment.requireView().findViewById<RecyclerView>(R.id.rcv)
        rcv.smoothScrollToPosition(0)
    }

    /**
     * The intermediate click counts are ignored.
     */
    override fun onClickCount(v: View, count: Int) {}
}
