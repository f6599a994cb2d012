package permission

import android.content.Context
import android.content.DialogInterface
import dialog.DialogBuilder

/** Tells the user why a permission is asked for before the system asks: agreeing runs [okListener]. */
object PermissionDialog {
    @JvmStatic
    fun show(
        context: Context, title: String?, message: String?, cancelText: String?, okText: String?,
        okListener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnClickListener?, cancelable: Boolean
    ) {
        DialogBuilder.newBuilder(context, title, message).setNegativeListener(cancelText, cancelListener)
            .setPositiveListener(okText, okListener).apply { this.cancelable = cancelable }.create().show()
    }
}
