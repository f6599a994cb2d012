/*
 * Runs a deferred action against one of four targets, chosen by which constructor built the
 * runnable, and passes the stored integer to that target. For the FontCallback the integer is the
 * failure reason; for the two exam fragments and the syllables activity it is a list position.
 */
package app.task2

import androidx.core.content.res.ResourcesCompat
import com.telriro.word.ui.exam.fragment.ExamBaseFragment
import com.telriro.word.ui.exam.fragment.ExamRecordBaseFragment
import com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity

/**
 * 〈回调调度 Runnable 复用器。
 * (Callback dispatch Runnable multiplexer.)
 *
 * <p>按构造时传入的目标类型分派，把位置参数交给对应目标处理。</p>
 */
class DispatchRunnable private constructor(
    private val type: Int,
    private val target: Any,
    private val index: Int,
) : Runnable {

    constructor(target: ResourcesCompat.FontCallback, index: Int): this(0, target, index)

    constructor(target: ExamBaseFragment, position: Int): this(1, target, position)

    constructor(target: ExamRecordBaseFragment, position: Int): this(2, target, position)

    constructor(target: JapaneseSyllablesActivity, position: Int): this(3, target, position)

    override fun run() {
        when (type) {
            0 -> {
                val callback: ResourcesCompat.FontCallback = target as ResourcesCompat.FontCallback
                // The stored integer is passed on as the font retrieval failure reason.
                callback.onFontRetrievalFailed(index)
            }
            1 -> {
                val fragment: ExamBaseFragment = target as ExamBaseFragment
                val position: Int = index
                // Smoothly scrolls the exam list to the stored position; branch 2 does the same
                // for the exam-record fragment through smoothScrollTo.
                fragment.smoothScrollToPosition(position)
            }
            2 -> {
                val fragment: ExamRecordBaseFragment = target as ExamRecordBaseFragment
                val position: Int = index
                fragment.smoothScrollTo(position)
            }
            3 -> {
                val activity: JapaneseSyllablesActivity = target as JapaneseSyllablesActivity
                val position: Int = index
                // 只在目标位置仍是当前播放位置时处理
                if (activity.playingPosition == position) {
                    // alternateVoice is set before selectItem and playVoice run for the same
                    // position.
                    activity.alternateVoice = true
                    activity.selectItem(position, true)
                    activity.playVoice(position)
                }
            }
        }
    }
}
