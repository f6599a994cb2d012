/*
 * Collects small helpers: a big-endian int-to-bytes converter, a SHA-1 entry point, and wrappers
 * that build and show DoubleShowToastDialog or SingleShowToastDialog fragments under a tag. Each
 * show method first looks up the tag in the FragmentManager. It then creates a new dialog, sets
 * its callbacks and shows it under the same tag. The short showSingleToast overload routes to the
 * full one with no title and no callback.
 */
package app.dialog3

import androidx.fragment.app.FragmentManager
import app.util2.DeviceHelper
import com.telriro.commonlib.view.dialog.DoubleShowToastDialog
import com.telriro.commonlib.view.dialog.SingleShowToastDialog
import java.security.MessageDigest

object DialogHelper {
    /**
     * Writes the int big-endian: byte 3 gets the low 8 bits, and each shr 8 moves the next byte
     * down, so 258 gives [0, 0, 1, 2]. Negative values come out as two's complement because toByte
     * keeps only the low 8 bits of the remainder; -1 gives four 0xFF bytes.
     */
    fun intToBytes(value: Int): ByteArray {
        val result = ByteArray(4)
        result[3] = (value % 0x100).toByte()
        val value2 = value shr 8
        result[2] = (value2 % 0x100).toByte()
        val value3 = value2 shr 8
        result[1] = (value3 % 0x100).toByte()
        result[0] = ((value3 shr 8) % 0x100).toByte()
        return result
    }
    fun sha1(value: String?): String? {
        try {
            // Returns null when DeviceHelper's isBlank reports the input blank; any exception
            // thrown while hashing or encoding is swallowed and also yields null.
            if (with(DeviceHelper) { value.isBlank() }) return null
            val digest: MessageDigest = MessageDigest.getInstance("SHA-1")
            digest.update(value!!.toByteArray(charset("UTF-8")))
            val digestBytes: ByteArray = digest.digest()
            val sb = StringBuilder()
            for (b in digestBytes) {
                sb.append(String.format("", b))
            }
            return sb.toString()
        } catch (e: Exception) { }
        return null
    }

    fun showDoubleToast(manager: FragmentManager, tag: String?, message: String?, okText: String?, cancelText: String?, cancelable: Boolean? = true, callback: (() -> Unit)?) {
        val fragment = manager.findFragmentByTag(tag)
        if (fragment != null && fragment is DoubleShowToastDialog) {
            (manager.beginTransaction().remove(fragment))
        }
        // A null cancelable falls back to true; the dialog gets no title and no cancel callback,
        // so only the OK button runs callback.
        val toast: DoubleShowToastDialog = DoubleShowToastDialog.newInstance(cancelable ?: true, null, message, okText, cancelText)
        toast.cancelCallback = null
        toast.okCallback = callback
        toast.show(manager, tag)
    }

    fun showDoubleToastWithCallbacks(manager: FragmentManager, tag: String?, title: String?, message: String?, okText: String?, cancelText: String?, cancelable: Boolean?, cancelCallback: (() -> Unit)?, okCallback: (() -> Unit)?) {
        val fragment = manager.findFragmentByTag(tag)
        if (fragment != null && fragment is DoubleShowToastDialog) {
            (manager.beginTransaction().remove(fragment))
        }
        // Same flow as showDoubleToast, but with a title and a separate callback for each button.
        val toast: DoubleShowToastDialog = DoubleShowToastDialog.newInstance(cancelable ?: true, title, message, okText, cancelText)
        toast.cancelCallback = cancelCallback
        toast.okCallback = okCallback
        toast.show(manager, tag)
    }

    fun showSingleToast(manager: FragmentManager, tag: String?, title: String?, message: String?, okText: String?, cancelable: Boolean, callback: (() -> Unit)?) {
        val fragment = manager.findFragmentByTag(tag)
        if (fragment != null && fragment is SingleShowToastDialog) {
            (manager.beginTransaction().remove(fragment))
        }
        // Unlike the double dialogs, cancelable is non-null here and passed through as is.
        val toast: SingleShowToastDialog = SingleShowToastDialog.newInstance(cancelable, title, message, okText)
        toast.okCallback = callback
        toast.show(manager, tag)
    }

    fun showSingleToast(manager: FragmentManager, tag: String?, message: String?, okText: String?, cancelable: Boolean) {
        showSingleToast(manager, tag, null, message, okText, cancelable, null)
    }
}
