package util

/** A mainland mobile number: 11 digits starting with 1 (spaces around it ignored). */
object PhoneValidator {
    private val MOBILE = Regex("^1\\d{10}$")

    @JvmStatic
    fun isValid(phone: CharSequence?): Boolean = phone != null && MOBILE.matches(phone.trim())
}
