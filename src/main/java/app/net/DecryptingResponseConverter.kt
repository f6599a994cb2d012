/*
 * Turns a raw response body into RequestParams. Text starting with { is taken as plain JSON.
 * Anything else is treated as Base64 of AES ciphertext, decrypted with the key from Check.getKey()
 * and read as UTF-8. Both branches log the text before wrapping it.
 */
package app.net

import android.util.Base64
import cheung.aescheck.Check
import params.RequestParams
import app.text.MessageFormatter
import com.blankj.utilcode.util.LogUtils
import okhttp3.ResponseBody
import retrofit2.Converter
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 解密数据
 * */
class DecryptingResponseConverter<T> : Converter<ResponseBody, RequestParams> {

    override fun convert(value: ResponseBody): RequestParams {
        // string() reads and closes the body, so it is read once here and origin is reused by both
        // branches.
        val origin = value.string()
        if (origin.startsWith("{")) {
            LogUtils.d(MessageFormatter.format("", origin))
            return RequestParams(origin)
        } else {
            var decryptResult: String? = null
            try {
                val cryptCipher = Cipher.getInstance(
                    "AES/ECB/PKCS7Padding", "BC")
                val secret_key =
                    SecretKeySpec(Check.getKey().toByteArray(), "AES")
                cryptCipher!!.init(Cipher.DECRYPT_MODE, secret_key)
                val originResult = Base64.decode(origin, Base64.NO_WRAP)
                val decryptResultBytes = cryptCipher!!.doFinal(originResult)
                decryptResult =
                    String(decryptResultBytes, Charset.forName("UTF-8"))
            } catch (e: Exception) {
                // Any failure, such as no provider registered as BC, bad Base64, a bad key length
                // or bad padding, is rethrown with its cause attached.
                throw IllegalStateException("Decryption failed", e)
            }
            LogUtils.d(MessageFormatter.format("", decryptResult))
            return RequestParams(decryptResult)
        }
    }

}
