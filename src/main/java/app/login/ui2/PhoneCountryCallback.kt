/*
 * Stores a chosen country code on PhoneLoginFragment2 and shows it as "+code" in thirdTextView.
 */
package app.login.ui2

import com.telriro.word.ui.login.fragment.PhoneLoginFragment2

class PhoneCountryCallback(val fragment: PhoneLoginFragment2) : Function1<String, Unit> {

    override fun invoke(code: String) {
        fragment.countryCode = code
        fragment.binding.thirdTextView.text = "+${code}"
    }
}
