/*
 * Drives a phone-and-password login form. Two text watchers re-check the login button whenever
 * either field changes, and a phone number saved by an earlier login is restored into the phone
 * field. A login tap must pass the shared 800 ms click guard and the host's agreement check before
 * the phone and password go to the presenter attached in initViews. The SessionView callbacks
 * handle the outcome: renderUser stores the phone under "LoginPhone" and may finish the activity,
 * and the load and error callbacks post events that hide or show the login dialog.
 */
package com.telriro.word.ui.login.fragment

import app.media.LoginHelper
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.app.ActivityCompat
import app.click.listener.ClickGuard
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.ui.login.activity.LoginActivity
import com.tencent.mmkv.MMKV
import app.view2.SessionView
import event.LoginDialogShowEvent
import kotlinx.android.synthetic.main.fragment_number_login.*
import params.RequestParams
import org.greenrobot.eventbus.EventBus
import app.login.presenter.LoginPresenter
import util.PhoneValidator

class NumberLoginFragment : BaseFragment(), View.OnClickListener, SessionView{

    /**
     * Created on first use; initViews attaches this fragment to it and onDestroy detaches it.
     */
    val presenter by lazy { LoginPresenter() }
    override fun getLayoutId(): Int = R.layout.fragment_number_login

    override fun initViews() {
        presenter.attachView(this)

        iv_show_password.setOnClickListener(this)
        rtv_login.setOnClickListener(this)
        edt_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit re-checks the button, including the setText done by restorePhone.
                updateLoginButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        edt_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // loadData calls restorePhone again, which writes the same saved value back into the
        // field.
        restorePhone()
    }

    override fun loadData() {
        updateLoginButton()
        restorePhone()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.iv_show_password -> {
                // The eye icon's selected state records whether the password is visible, so each
                // tap flips both the input type and the flag.
                if (iv_show_password.isSelected) {
                    edt_password.inputType = EditorInfo.TYPE_CLASS_TEXT or
                            EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                    iv_show_password.isSelected = false
                } else {
                    edt_password.inputType = EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    iv_show_password.isSelected = true
                }
                // Puts the cursor after the last character once the input type has changed.
                val pwdEditText = edt_password
                if (pwdEditText != null) {
                    pwdEditText.text?.let {
                        Selection.setSelection(
                            it, it.toString().length
                        )
                    }
                }
            }

            R.id.rtv_login -> {
                // Ignore clicks that follow the previous one within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // ClickGuard.lastClickTime is shared and is overwritten even when a click is
                // rejected. With taps at 0, 500 and 1000 ms, only the first passes, because each
                // later tap is only 500 ms after the one before it.
                val clickAllowed = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTimeMillis
                if (clickAllowed) {
                    // Hosts other than LoginActivity skip the agreement check and count as agreed.
                    val isAgreementChecked = if (activity is LoginActivity) {
                        (activity as LoginActivity).isAgreementChecked()
                    } else {
                        true
                    }
                    if (isAgreementChecked) {

                        // The phone is sent exactly as typed, with no prefix.
                        val postData = RequestParams(null).apply {
                            put("phone", edt_phone.text.toString())
                            put("password", edt_password.text.toString())
                        }
                        presenter.login(postData)
                        KeyboardUtils.hideSoftInput(edt_phone)
                    }
                }
            }
        }
    }

    private fun updateLoginButton() {
        val phoneValid = PhoneValidator.isValid(edt_phone.text)
        // A five-character password such as "abcde" keeps the button disabled; six or more
        // characters enable it once the phone also validates.
        val passwordValid = edt_password.text.length >= 6
        rtv_login.isEnabled = phoneValid && passwordValid
    }

    private fun restorePhone() {
        // Returns early when the synthetic view is not available.
        edt_phone ?: return
        val savedPhone = MMKV.defaultMMKV().decodeString("LoginPhone", "")
        // Nothing is restored when no phone has been saved by a successful login.
        if (savedPhone.isNullOrEmpty()) return

        edt_phone?.setText(savedPhone)
        edt_phone?.let { editText ->
            editText.text?.let { Selection.setSelection(it, it.toString().length) }
        }
    }

    override fun renderUser(data: RequestParams) {
        // Only the code "0000" counts as success; any other code shows the server message in a
        // centered toast and leaves the form as it is.
        if (data.code() == "0000") {
            LoginHelper.saveLoginType("password")
            val map = data.outPojoWhole()
            val handled = LoginHelper.handleUserResult(map)
            // The phone is saved on every success, whether or not the helper handled the result,
            // so restorePhone fills it in next time.
            MMKV.defaultMMKV().encode("LoginPhone", edt_phone.text.toString())
            // The activity is finished only when the helper reports the result as handled and the
            // fragment is still attached.
            if (handled && activity != null) {
                ActivityCompat.finishAfterTransition(requireActivity())
            }
        } else {
            val toast = ToastUtils()
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show(data.message())
        }
    }

    override fun showLoadStatus(type: LoadStatus) {
        // The load status hides the login dialog; showError shows it with the given text.
        EventBus.getDefault().post(LoginDialogShowEvent(false, null))
    }

    override fun showError(text: String?) {
        EventBus.getDefault().post(LoginDialogShowEvent(true, text))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onStop() {
        // Hides the keyboard for both fields before the fragment stops.
        KeyboardUtils.hideSoftInput(edt_phone)
        KeyboardUtils.hideSoftInput(edt_password)
        super.onStop()
    }
}
