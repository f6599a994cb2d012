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
         * Non-empty text enables both views. Empty text dims messageView to half alpha and
         * disables it, while titleView stays enabled only if showKeyboard is set.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //change
            if (s.isNotEmpty()) {
                builder.titleView?.isEnabled = true
                builder.messageView?.alpha = 1f
                builder.messageView?.isEnabled = true
            } else {
                builder.messageView?.alpha = 0.5f
                builder.messageView?.isEnabled = false
                builder.titleView?.isEnabled = builder.showKeyboard
            }
        }

        override fun afterTextChanged(s: Editable) {
            //change之后
        }

    }
