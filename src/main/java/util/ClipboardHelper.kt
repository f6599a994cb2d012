/*
 * Copies text to the system clipboard through the application context.
 */
package util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.blankj.utilcode.util.Utils

/** Puts text on the system clipboard. */
object ClipboardHelper {
    @JvmStatic
    fun copy(text: CharSequence?) {
        val clipboard = Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text is copied as an empty string, and the clip's label is the app's package
        // name.
        clipboard.setPrimaryClip(ClipData.newPlainText(Utils.getApp().packageName, text ?: ""))
    }
}
