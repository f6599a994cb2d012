package scroll

import com.telriro.word.ui.exam.fragment.ExamBaseFragment

/** The delayed scroll of an exam page to [position]. */
class SmoothScrollRunnable(private val fragment: ExamBaseFragment, private val position: Int) : Runnable {
    override fun run() = fragment.smoothScrollToPosition(position)
}
