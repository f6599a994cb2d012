/*
 * Reads the whole body as a string, or an empty string when the response has none; subclasses
 * still supply onResponse and onError.
 */
package app.download

import okhttp3.Call
import okhttp3.Response
import java.io.IOException

abstract class StringCallback : ResponseCallback<String>() {

    @Throws(IOException::class)
    override fun parseResponse(response: Response, index: Int): String {
        val body = response.body()
        return if (body == null) "" else body.string()
    }

    override fun onSuccess(call: Call, index: Int) {
    }
}
