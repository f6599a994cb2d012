package app.ui.income

import params.RequestParams
import com.tencent.mmkv.MMKV

/**
 * Reads a string from the MMKV instance [mmkvId] and puts it into [params]
 * under [paramName].
 */
object MmkvLoader {
    @JvmStatic
    fun loadFromMmkv(
        mmkvId: String,
        key: String,
        defaultValue: String,
        expression: String,
        params: RequestParams,
        paramName: String,
    ) {
        // A null result is rejected with a message naming expression instead of being put into
        // params.
        val value = MMKV.mmkvWithID(mmkvId).decodeString(key, defaultValue)
            ?: throw NullPointerException("$expression must not be null")
        params.put(paramName, value)
    }
}
