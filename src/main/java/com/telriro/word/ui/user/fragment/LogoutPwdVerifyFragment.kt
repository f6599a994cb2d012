/*
 * Password check step for account cancellation. A text watcher enables the cancel button only
 * while the typed password is 6 to 16 characters long. A confirmed click sends that password with
 * the stored login token to the hosting LogoutAccountActivity's presenter. A second button opens
 * password retrieval.
 */
package com.telriro.word.ui.user.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import params.RequestParams
import com.telriro.commonlib.base.BaseFragment
import com.telriro.word.R
import com.telriro.word.ui.setting.activity.RetrievePasswordActivity
import com.telriro.word.ui.user.activity.LogoutAccountActivity
import com.tencent.mmkv.MMKV
import dialog.showDoubleToast
import kotlinx.android.synthetic.main.fragment_logout_passwod_verify.*

class LogoutPwdVerifyFragment : BaseFragment(), View.OnClickListener {
    override fun initViews() {
        edt_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Reads the field's current text rather than s. For example, 5 or 17 characters leave
            // the button disabled, while 6 or 16 enable it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val len = edt_password.text.length
                if (len in 6..16) {
                    rtv_cancel_account.isEnabled = true
                } else {
                    rtv_cancel_account.isEnabled = false
                }
            }
        })
        rtv_cancel_account.setOnClickListener(this)
        // The button starts disabled because the watcher only runs on text changes, so an
        // untouched empty field would otherwise leave it clickable.
        rtv_cancel_account.isEnabled = false
        rtv_retrieve_pwd.setOnClickListener(this)
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_logout_passwod_verify
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rtv_cancel_account -> {
                // The cast in the confirm callback needs this host; in any other activity the
                // click does nothing.
                if (activity is LogoutAccountActivity) {
                    // The dialog is shown through the fragment manager; if that is null, no dialog
                    // appears and nothing is sent.
                    fragmentManager?.apply {
                        showDoubleToast(
                            "pwdVerify",
                            "是否现在提交账号注销申请？",
                            "取消",
                            "确定"
                        ) {
                            // Runs only on the dialog's confirm path, so the password is read from
                            // the field at confirm time.
                            val params = RequestParams(null)
                            params["pwd"] = edt_password.text.toString()
                            // A missing token decodes to an empty string, which is sent as is.
                            val token = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
                            params["token"] = token
                            (activity as LogoutAccountActivity).presenter.cancelAccount(params)
                        }
                    }
                }
            }
            R.id.rtv_retrieve_pwd -> {
                RetrievePasswordActivity.start(context, 1)
            }
        }
    }

    companion object {
        const val defaultValue : Int = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
