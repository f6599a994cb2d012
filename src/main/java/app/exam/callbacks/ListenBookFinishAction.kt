/*
 * Callback that closes the listen-book study activity when invoked.
 */
package app.exam.callbacks

import com.telriro.word.ui.exam.activity.ListenBookStudyActivity

class ListenBookFinishAction(private val activity: ListenBookStudyActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
