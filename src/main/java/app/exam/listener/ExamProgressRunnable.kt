/*
 * Each second refreshes the exam fragment's time text unless pausedForResume is set, reposting
 * itself while progressHandler is non-null.
 */
package app.exam.listener

import com.telriro.word.ui.exam.fragment.ExamListenFragment

internal class ExamProgressRunnable(private val fragment: ExamListenFragment) : Runnable {
    override fun run() {
        if (!fragment.pausedForResume) {
            ExamListenFragment.updateTimeText(fragment)
        }
        fragment.progressHandler?.postDelayed(this, 1000L)
    }
}
