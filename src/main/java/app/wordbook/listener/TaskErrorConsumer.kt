/*
 * Handles a thrown error for one of two owners chosen by constructor. A spell review fragment gets
 * the mapped error shown as page status; a mark word dialog just hides its loading state.
 */
package app.wordbook.listener

import app.exception.ErrorMapper
import app.word.dialog.MarkWordDialog
import com.telriro.word.ui.wordBook.fragment.WordSpellReviewFragment
import io.reactivex.functions.Consumer

/**
 * kind is fixed by the public constructors, so each cast in accept matches the owner passed in.
 */
class TaskErrorConsumer private constructor(
    private val kind: Int,
    private val owner: Any
) : Consumer<Throwable> {
    constructor(fragment: WordSpellReviewFragment) : this(0, fragment)

    constructor(dialog: MarkWordDialog) : this(1, dialog)

    override fun accept(throwable: Throwable) {
        when (kind) {
            0 -> {
                val fragment = owner as WordSpellReviewFragment
                val info = ErrorMapper.map(throwable)
                fragment.showPageStatus(info, ErrorMapper.DEFAULT_STATUS)
            }
            else -> {
                val dialog = owner as MarkWordDialog
                dialog.showLoading(false)
            }
        }
    }
}
