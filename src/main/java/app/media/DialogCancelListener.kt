package app.media

import android.content.DialogInterface

/** The cancel button of a two-button dialog: closes the dialog and does nothing else. */
object DialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
