/*
 * String callback that ignores every value it receives.
 */
package app.wordbook.listener

import app.dialog.listener.OnStringCallback

class NoOpValueListener : OnStringCallback {

    override fun onString(value: String?) {}
}
