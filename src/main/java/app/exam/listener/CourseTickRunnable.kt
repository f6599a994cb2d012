/*
 * Repeatedly refreshes the course listening fragment's time text while it is not finished, and
 * reposts itself after each run.
 */
package app.exam.listener

import com.telriro.word.ui.exam.fragment.CourseBookListenFragment

internal class CourseTickRunnable(private val fragment: CourseBookListenFragment) : Runnable {
    override fun run() {
        if (!fragment.finished) {
            CourseBookListenFragment.updateTimeText(fragment)
        }
        // Reposts every second even once finished; the loop stops only when handler is null.
        fragment.handler?.postDelayed(this, 1000L)
    }
}
