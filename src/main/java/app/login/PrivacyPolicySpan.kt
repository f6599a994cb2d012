/*
 * Styles a span in the paint's link color without underline, for the privacy-policy link in the
 * login agreement text.
 */
package app.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class PrivacyPolicySpan : ClickableSpan() {
    override fun onClick(view: View) {
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.color = textPaint.linkColor
        textPaint.isUnderlineText = false
    }
}
