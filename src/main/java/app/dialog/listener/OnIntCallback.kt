/*
 * Functional interface passing one integer back to a caller; usable as a lambda.
 */
package app.dialog.listener

/**
 * int的回调
 */
fun interface OnIntCallback {
    fun onInt(position: Int)
}
