/*
 * Abstract TextWatcher with empty before/after hooks, so subclasses only implement onTextChanged.
 */
package app.dialog.listener

import android.text.Editable
import android.text.TextWatcher

abstract class SimpleTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
