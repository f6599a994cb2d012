/*
 * Wraps a WordSpellActivity as a no-argument function that finishes it.
 */
package app.wordbook.study

import com.telriro.word.ui.wordBook.activity.WordSpellActivity

/**
 * 关闭拼写界面
 */
class FinishSpellActivityAction(
    private val activity: WordSpellActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
