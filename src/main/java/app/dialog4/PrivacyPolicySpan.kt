/*
 * Makes a stretch of text in the user agreement tips dialog clickable. A tap opens the privacy
 * policy page in Html5Activity with the dialog's context. The span is drawn in the primary colour
 * without an underline.
 */
package app.dialog4

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.telriro.commonlib.base.Html5Activity
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.view.dialog.UserAgreementTipsDialog

class PrivacyPolicySpan(val dialog: UserAgreementTipsDialog): ClickableSpan() {

    override fun onClick(widget: View) {
        val context = dialog.context
        // With no context from the dialog the tap does nothing.
        if (context != null) {
            Html5Activity.start(context, "https://api.vendor.example/privacyProtocol","《隐私政策》")
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The colour is read through the application context, so it does not depend on the dialog
        // still being shown.
        ds.color = MyApplication.getAppContext().resources.getColor(R.color.colorPrimary)
        ds.isUnderlineText = false//不显示下划线
    }
}
