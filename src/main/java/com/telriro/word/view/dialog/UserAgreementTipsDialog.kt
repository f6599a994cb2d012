/*
 * Shows the first-launch terms as a DialogFragment. Its callbacks come from the caller or, at
 * attach time, from the host activity. onCreate reads the cancel flag before onCreateView uses it
 * for touch-outside, and onCreateView builds the text with tappable spans on each document's name.
 * onStart then sizes the window.
 */
package com.telriro.word.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.dialog.ClickActionListener
import app.dialog.listener.OnIntCallback
import app.dialog.listener.OnStringCallback
import app.dialog4.PrivacyPolicySpan
import app.dialog4.PrivacyPolicySpan2
import app.dialog4.UserAgreementSpan
import app.dialog4.UserAgreementSpan2
import app.dispatch2.MultiClickListener
import com.blankj.utilcode.util.ScreenUtils
import com.telriro.word.R

/**
 * The privacy terms on first launch: the text links 《用户使用协议》 and 《隐私政策》; "agree" reports
 * onInt(0) to [resultCallback], "disagree" onString("") to [callback]. Arguments "cancelAble",
 * "title" and "content" (default: the app's terms text). Without callbacks of its own, the host
 * activity answers when it implements them.
 */
class UserAgreementTipsDialog : DialogFragment() {
    var callback: OnStringCallback? = null
    var resultCallback: OnIntCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The Elvis keeps a callback the caller already set. The context fills it only when it
        // implements the interface; otherwise the callback stays null.
        callback = callback ?: context as? OnStringCallback
        resultCallback = resultCallback ?: context as? OnIntCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = arguments?.getBoolean("cancelAble", true) ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // onCreate has already set isCancelable from the arguments, so touching outside follows
        // the same flag.
        dialog?.setCanceledOnTouchOutside(isCancelable)
        val view = inflater.inflate(R.layout.dialog_user_agreement_tips, container, false)
        (view.findViewById<View>(R.id.tv_title) as TextView).text = arguments?.getString("title")
        // A null or empty content argument falls back to the built-in terms string.
        val content = arguments?.getString("content").takeUnless { it.isNullOrEmpty() } ?: getString(R.string.user_agreement_desc)
        (view.findViewById<View>(R.id.tv_content) as TextView).apply {
            text = SpannableString(content).also {
                // Each name gets two distinct span objects, one per occurrence, because calling
                // setSpan again with an attached span moves it rather than adding a second range.
                it.link("《用户使用协议》", UserAgreementSpan(this@UserAgreementTipsDialog), UserAgreementSpan2(this@UserAgreementTipsDialog))
                it.link("《隐私政策》", PrivacyPolicySpan(this@UserAgreementTipsDialog), PrivacyPolicySpan2(this@UserAgreementTipsDialog))
            }
            // Without LinkMovementMethod the spans would not receive taps; the transparent
            // highlight hides the press colour.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        view.findViewById<View>(R.id.tv_ok)?.setOnClickListener(ClickActionListener(this))
        view.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(MultiClickListener(this))
        return view
    }

    /** Links the first two places the text names [name]. */
    private fun SpannableString.link(name: String, first: Any, second: Any) {
        val i = indexOf(name)
        if (i < 0) return
        setSpan(first, i, i + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The second search starts after the first match, so matches never overlap. Example: a
        // name of length 6 found at 10 is searched again from 16. A third occurrence stays plain.
        val j = indexOf(name, i + name.length)
        if (j >= 0) setSpan(second, j, j + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onStart() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The width is four fifths of the screen in integer pixels, e.g. 1080 gives 864.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
        super.onStart()
    }
}
