/*
 * Each second refreshes the detail fragment's progress unless paused, reposting itself while the
 * fragment's handler is non-null.
 */
package app.exam.listener

import com.telriro.word.ui.exam.fragment.DetailExamListenFragment

internal class DetailProgressRunnable(private val fragment: DetailExamListenFragment) : Runnable {
    override fun run() {
        if (!fragment.paused) {
            DetailExamListenFragment.updateProgress(fragment)
        }
        fragment.handler?.postDelayed(this, 1000L)
    }
}
