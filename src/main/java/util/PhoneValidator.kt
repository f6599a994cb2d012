package util

/** Checks a mobile number: 11 digits starting with 1. */
object PhoneValidator {
    private val MOBILE = Regex("^1\\d{10}$")

    @JvmStatic
    fun isPhoneNumberValid(phone: CharSequence?): Boolean = phone != null && MOBILE.matches(phone)
}
