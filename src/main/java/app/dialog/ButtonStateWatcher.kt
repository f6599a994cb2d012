package app.dialog

import android.text.Editable
import android.text.TextWatcher

/**
 * Drives the views of an EditTextDialog.Builder from the text length; only onTextChanged acts.
 */
class ButtonStateWatcher(private val builder: EditTextDialog.Builder) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            //change之前
        }

        /**
         * Non-empty text enables both views. Empty text dims clearView to half alpha and
         * disables it, while sendView stays enabled only if sendEnabled is set.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //change
            if (s.isNotEmpty()) {
                builder.sendView?.isEnabled = true
                builder.clearView?.alpha = 1f
                builder.clearView?.isEnabled = true
            } else {
                builder.clearView?.alpha = 0.5f
                builder.clearView?.isEnabled = false
                builder.sendView?.isEnabled = builder.sendEnabled
            }
        }

        override fun afterTextChanged(s: Editable) {
            //change之后
        }

    }
