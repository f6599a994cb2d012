/*
 * Acts as one PopupWindow dismiss listener for five popup and dialog types, with the kind code
 * fixed by whichever constructor built it. onDismiss casts the target back by that code. Every
 * kind restores the host window alpha to 1f. All but the record answer sheet also deal with state
 * they hold: a pending disposable, handler callbacks and a recorder, or the coin selection result.
 */
package exam.popup

import android.widget.EditText
import android.widget.PopupWindow
import app.dialog3.UiUtils
import app.pay.ui.ExchangeDialog
import recording.RecordPopup
import app.word.dialog.MarkWordDialog
import com.telriro.word.R
import dialog.ClearWordBookPopup as LoadingDialog

class DismissHandler private constructor(val kind: Int, val target: Any) : PopupWindow.OnDismissListener {
    constructor(exchangeDialog: ExchangeDialog) : this(2, exchangeDialog)

    constructor(recordPopup: RecordPopup) : this(3, recordPopup)

    constructor(answerSheetPopup: ExamRecordAnswerSheetPopup) : this(0, answerSheetPopup)

    constructor(markWordDialog: MarkWordDialog) : this(4, markWordDialog)

    constructor(loadingDialog: LoadingDialog) : this(1, loadingDialog)

    override fun onDismiss() {
        when (kind) {
            0 -> {
                UiUtils.setWindowAlpha((target as ExamRecordAnswerSheetPopup).context, 1f)
            }
            1 -> {
                val loadingDialog = target as LoadingDialog
                UiUtils.setWindowAlpha(loadingDialog.context, 1f)
                // Disposes only when isDisposed() is false, then clears the field.
                loadingDialog.disposable?.takeUnless { it.isDisposed() }?.run {
                    dispose()
                    loadingDialog.disposable = null
                }
            }
            2 -> {
                val exchangeDialog = target as ExchangeDialog
                UiUtils.setWindowAlpha(exchangeDialog.context, 1f)
                // The deduction is applied before the listener hears the result, and only when
                // coins are selected.
                if (exchangeDialog.coinSelected)
                    exchangeDialog.applyDeduction()
                val coinView = exchangeDialog.findView(R.id.buy_coins_select_coins_dialog_edit) as EditText?
                val selected = exchangeDialog.coinSelected
                // Reports the selection with an amount parsed from the coin edit field. When
                // nothing is selected the amount is 0 whatever the field holds, and a missing view
                // or text also gives 0. For example, selected with text 30 reports (true, 30).
                exchangeDialog.selectedListener.onSelected(selected, if (selected) coinView?.text?.toString()?.toInt()
                        ?: 0 else 0)
            }
            3 -> {
                val recordPopup = target as RecordPopup
                UiUtils.setWindowAlpha(recordPopup.context, 1f)
                // A null token removes every pending callback and message before the recorder is
                // released; recordStopped is set only if a recorder existed.
                recordPopup.handler.removeCallbacksAndMessages(null)
                recordPopup.recorder?.let {
                    it.stopRecording()
                    recordPopup.recordStopped = true
                }
            }
            else -> {
                val markWordDialog = target as MarkWordDialog
                // Same dispose-then-clear step as the loading dialog, but done here before the
                // alpha is restored; clearing the field lets a later dismiss skip it.
                markWordDialog.requestDisposable?.takeUnless { it.isDisposed }?.run {
                    dispose()
                    markWordDialog.requestDisposable = null
                }
                UiUtils.setWindowAlpha(markWordDialog.context, 1f)
            }
        }

    }
}
