package app.media

import android.content.DialogInterface

/** The negative button of a choice dialog: it only closes the dialog. */
object DialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
