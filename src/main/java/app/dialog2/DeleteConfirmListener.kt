package app.dialog2

import android.content.DialogInterface
import com.telriro.word.ui.exam.fragment.MyWrongQuestionLogListFragment

/** Confirming the batch delete removes every selected wrong-question record (position -1). */
class DeleteConfirmListener(private val fragment: MyWrongQuestionLogListFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.deleteLogs(-1, 0)
    }
}
