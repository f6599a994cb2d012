/*
 * Stores a chosen country code on NumberLoginFragment2 and shows it as "+code" in secondTextView.
 */
package app.login.ui2

import com.telriro.word.ui.login.fragment.NumberLoginFragment2

class CountryCodeCallback(val fragment: NumberLoginFragment2): Function1<String, Unit> {

    override fun invoke(code: String) {
        fragment.countryCode = code
        fragment.binding.secondTextView.text = "+${code}"
    }
}
