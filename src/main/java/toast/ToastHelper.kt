package toast

import android.content.Context
import android.widget.Toast

/** A short toast of [text] in [context]. */
object ToastHelper {
    @JvmStatic
    fun show(context: Context, text: CharSequence) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
