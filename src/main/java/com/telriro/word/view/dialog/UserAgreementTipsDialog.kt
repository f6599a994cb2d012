package com.telriro.word.view.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.dialog.ClickActionListener
import app.dialog.listener.OnIntCallback
import app.dialog.listener.OnStringCallback
import app.dialog4.PrivacyPolicySpan
import app.dialog4.UserAgreementSpan
import app.dispatch2.MultiClickListener
import com.telriro.word.R

/**
 * The consent dialog: its text links the user agreement and the privacy policy; agreeing reports 0 to the host's
 * [OnIntCallback], declining reports to its [OnStringCallback]. Arguments: "cancelAble", "title", "content".
 */
class UserAgreementTipsDialog : DialogFragment() {
    var resultCallback: OnIntCallback? = null
    var callback: OnStringCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        resultCallback = context as? OnIntCallback
        callback = context as? OnStringCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = arguments?.getBoolean("cancelAble", true) ?: true
        val view = inflater.inflate(R.layout.dialog_user_agreement_tips, container, false)
        view.findViewById<TextView>(R.id.tv_title).text = arguments?.getString("title")
        val content = arguments?.getString("content") ?: "欢迎使用！请阅读并同意《用户使用协议》和《隐私政策》后开始使用。"
        val text = SpannableString(content)
        link(text, "《用户使用协议》", UserAgreementSpan(this))
        link(text, "《隐私政策》", PrivacyPolicySpan(this))
        view.findViewById<TextView>(R.id.tv_content).apply {
            this.text = text
            movementMethod = LinkMovementMethod.getInstance()
        }
        view.findViewById<View>(R.id.tv_ok).setOnClickListener(ClickActionListener(this))
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(MultiClickListener(this))
        return view
    }

    private fun link(text: SpannableString, part: String, span: Any) {
        val start = text.indexOf(part)
        if (start >= 0) text.setSpan(span, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
