package dialog

import android.content.Context
import app.dialog.DoubleChoiceDialog

/** Starts a two-button dialog with a title (none when null or empty) and a message. */
object DialogBuilder {
    @JvmStatic
    fun newBuilder(context: Context?, title: String? = null, message: String? = null): DoubleChoiceDialog.Builder =
        DoubleChoiceDialog.Builder(context).setTitle(title).setMessage(message)
}
