/*
 * Encrypts a string with AES in ECB mode and PKCS7 padding through the BouncyCastle provider, and
 * returns the ciphertext as Base64 text.
 */
package app.media

import android.util.Base64
import cheung.aescheck.Check
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesEncryptor {
    /**
     * The key is fetched once, on first use. Its raw bytes become the AES key, so their length
     * must be a valid AES key size.
     */
    private val encryptKey: Lazy<String> = lazy { Check.getKey() }
    fun encrypt(str: String?): String {
        var b2: ByteArray? = null
        try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC")
            cipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(encryptKey.value.toByteArray(), "AES")
            )
            b2 = cipher.doFinal(str?.toByteArray(Charset.forName("UTF-8")))
        } catch (e: Exception) {
            // Any provider, key or cipher failure is rethrown unchecked, so callers never receive
            // a partial result.
            throw IllegalStateException("Encryption failed", e)
        }
        return String(Base64.encode(b2, Base64.NO_WRAP), Charsets.UTF_8).replace("(\\r\\n|\\r|\\n|\\n\\r)".toRegex(), "")
    }
}
