package media

import android.content.DialogInterface

/**
 * A dialog button that only closes its dialog.
 */
object NoOpListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
