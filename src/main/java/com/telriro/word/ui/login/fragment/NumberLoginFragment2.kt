/*
 * Runs the same phone-and-password login form as the other fragment, but through a view binding
 * and with a country code that is put in front of the typed number when the request is built. The
 * binding is inflated in createCustomView and handed to the base class, and every later method
 * reads the views through it. Text watchers enable the login button only while the phone validates
 * and the password has at least six characters. restorePhone fills the field from the "LoginPhone"
 * value that renderUser writes after a successful login. A third clickable view opens a country
 * code popup, and both that view and the login button go through the shared ClickGuard timestamp.
 */
package com.telriro.word.ui.login.fragment

import app.media.LoginHelper
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.app.ActivityCompat
import app.login.ui2.CountryCodeCallback
import app.click.listener.ClickGuard
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.databinding.FragmentNumberLogin2Binding
import com.telriro.word.ui.login.activity.LoginActivity2
import com.tencent.mmkv.MMKV
import app.view2.SessionView
import event.LoginDialogShowEvent
import params.RequestParams
import org.greenrobot.eventbus.EventBus
import app.login.presenter.LoginPresenter
import util.PhoneValidator
import app.login.CountryCodePopup

class NumberLoginFragment2 : BaseFragment(), View.OnClickListener, SessionView {

    val presenter by lazy { LoginPresenter() }
    /**
     * Set in createCustomView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentNumberLogin2Binding
    /**
     * Built on the first allowed tap of secondTextView and reused after that.
     */
    private var popup: CountryCodePopup? = null
    /**
     * Put in front of the phone field text in the login request.
     */
    var countryCode = "+1"
    override fun createCustomView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentNumberLogin2Binding.inflate(inflater, container, false)
        // Gives the base class the same binding instance that this fragment uses.
        viewBinding = binding
        return binding.root
    }
    override fun getLayoutId(): Int = R.layout.fragment_number_login2

    override fun initViews() {
        presenter.attachView(this)

        binding.ivShowPassword.setOnClickListener(this)
        binding.rtvLogin.setOnClickListener(this)
        binding.secondTextView.setOnClickListener(this)
        binding.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Also runs when restorePhone sets the saved number, so a restored phone can
                // enable the button.
                updateLoginButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.edtPassword.addTextChangedListener(object : TextWatcher {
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
        restorePhone()
    }

    override fun loadData() {
        updateLoginButton()
        restorePhone()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.iv_show_password -> {
                // Selected means the password is visible, so a tap switches to masked input and
                // clears the flag, or the reverse.
                if (binding.ivShowPassword.isSelected) {
                    binding.edtPassword.inputType = EditorInfo.TYPE_CLASS_TEXT or
                            EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                    binding.ivShowPassword.isSelected = false
                } else {
                    binding.edtPassword.inputType = EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    binding.ivShowPassword.isSelected = true
                }
                // Keeps the cursor at the end of the password after the input type changes.
                binding.edtPassword.let {
                    it.text?.let { editableText ->
                        Selection.setSelection(
                            editableText, editableText.toString().length
                        )
                    }
                }
            }

            R.id.rtv_login -> {
                // Ignore clicks that follow the previous one within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // The timestamp is shared with the secondTextView branch below, so a login tap
                // within 800 ms of a country code tap is ignored, and the reverse.
                val clickAllowed = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTimeMillis
                if (clickAllowed) {
                    // Only a LoginActivity2 host can block the login because the agreement is
                    // unchecked; any other host counts as agreed.
                    val isAgreementChecked = if (activity is LoginActivity2) {
                        (activity as LoginActivity2).isAgreementChecked()
                    } else {
                        true
                    }
                    if (isAgreementChecked) {

                        val postData = RequestParams(null).apply {
                            // The code is joined without a separator. With the default "+1" and a
                            // typed "5550100", the phone sent is "+15550100".
                            put("phone", countryCode + binding.edtPhone.text.toString())
                            put("password", binding.edtPassword.text.toString())
                        }
                        presenter.login(postData)
                        KeyboardUtils.hideSoftInput(binding.edtPhone)
                    }
                }
            }

            R.id.secondTextView -> {
                // Ignore clicks that follow the previous one within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                val clickAllowed = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTimeMillis
                if (clickAllowed) {
                    // The popup gets a callback built around this fragment and is created only
                    // once.
                    if (popup == null) {
                        val context = requireContext()
                        val callback = CountryCodeCallback(this)
                        popup = CountryCodePopup(context, callback)
                    }

                    // A popup that is already showing is dismissed first, so every allowed tap
                    // ends with the popup shown below secondTextView.
                    if (popup?.isShowing == true) {
                        popup?.dismiss()
                    }

                    popup?.showAtBottom(binding.secondTextView, false)
                }
            }
        }
    }

    private fun updateLoginButton() {
        val phoneValid = PhoneValidator.isValid(binding.edtPhone.text)
        val passwordValid = binding.edtPassword.text.length >= 6
        binding.rtvLogin.isEnabled = phoneValid && passwordValid
    }

    private fun restorePhone() {
        // The stored value is the field text without the country code, because renderUser saves
        // only binding.edtPhone's text.
        val savedPhone = MMKV.defaultMMKV().decodeString("LoginPhone", "")
        if (savedPhone.isNullOrEmpty()) return
        binding.edtPhone.setText(savedPhone)
        binding.edtPhone.let {
            it.text?.let { editableText ->
                Selection.setSelection(
                    editableText,
                    editableText.toString().length
                )
            }
        }
    }

    override fun renderUser(data: RequestParams) {
        // Any code other than "0000" leaves the form untouched and shows the server message in a
        // centered toast.
        if (data.code() == "0000") {
            LoginHelper.saveLoginType("password")
            val map = data.outPojoWhole()
            val handled = LoginHelper.handleUserResult(map)
            // Saved before the activity may finish, so the next login screen can prefill the
            // number.
            MMKV.defaultMMKV().encode("LoginPhone", binding.edtPhone.text.toString())
            // Finishing needs both a handled result and an attached activity, because
            // requireActivity throws when the fragment is detached.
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
        // Detached only here, not in onDestroyView, so the presenter stays attached while the
        // fragment exists.
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onStop() {
        // Hides the keyboard for both fields before the fragment stops.
        KeyboardUtils.hideSoftInput(binding.edtPhone)
        KeyboardUtils.hideSoftInput(binding.edtPassword)
        super.onStop()
    }
}
