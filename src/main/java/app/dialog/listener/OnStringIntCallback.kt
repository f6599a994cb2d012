/*
 * Callback interface delivering a non-null string together with an integer position.
 */
package app.dialog.listener

/**
 * 字符串、int的回调
 */
interface OnStringIntCallback {
    fun onStringInt(string: String, position: Int)
}
