/*
 * Handles a permission result. A grant calls back true and stops, and a permanent denial calls
 * back false. Any denial then shows a non-cancelable dialog whose positive button carries a
 * PermissionRequestAction for the same permissions.
 */
package app.click.listener

import androidx.appcompat.app.AlertDialog
import app.course.ui.CourseIntroDialogListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import app.media.DialogCancelListener

class PermissionRequestCallback(
    private val callback: (Boolean) -> Unit,
    private val message: String,
    private val permissions: Array<String>
) : PermissionUtils.SingleCallback {
    override fun callback(
        allGranted: Boolean,
        grantedList: List<String?>,
        deniedForever: List<String>,
        deniedList: List<String?>
    ) {
        if (allGranted) {
            callback(true)
            return
        }
        // A denial that is not permanent leaves callback uncalled until a retried request reports
        // back.
        if (deniedForever.isNotEmpty()) {
            callback(false)
        }
        val isPermanentlyDenied = deniedForever.isNotEmpty()
        val action = PermissionRequestAction(message, permissions, callback)
        val activity = ActivityUtils.getTopActivity() ?: return
        AlertDialog.Builder(activity)
            .setTitle("提示")
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton("取消", DialogCancelListener)
            .setPositiveButton("确定", CourseIntroDialogListener(isPermanentlyDenied, action))
            .show()
    }
}
