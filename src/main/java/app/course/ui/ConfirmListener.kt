package app.course.ui

import android.content.DialogInterface
import com.telriro.word.ui.course.activity.DownLoadingActivity

/**
 * "继续" of the off-Wi-Fi question on the downloading screen: starts every task.
 */
class ConfirmListener(val activity: DownLoadingActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.startAllTasks()
    }
}
