/*
 * Callback interface delivering one nullable string to its listener.
 */
package app.dialog.listener

/**
 * 字符串的回调
 */
interface OnStringCallback {
    fun onString(string: String?)
}
