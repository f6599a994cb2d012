/*
 * Disposes the builder's countdown timer each time the dialog is dismissed.
 */
package app.dialog

import android.content.DialogInterface

class DismissListener(private val builder: DoubleChoiceDialog.Builder) :
        DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            builder.disposeTimer()
        }

    }
