package dialog

import androidx.fragment.app.FragmentManager
import app.dialog3.DialogHelper

/** A two-button confirm dialog; [onConfirm] runs on the confirming button. */
fun FragmentManager.showDoubleToast(tag: String, message: String, leftText: String, rightText: String, onConfirm: () -> Unit) =
    DialogHelper.showDoubleToast(this, tag, message, leftText, rightText, callback = onConfirm)
