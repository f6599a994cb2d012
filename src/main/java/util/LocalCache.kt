package util

import com.tencent.mmkv.MMKV

/** Small texts kept on the device between runs (the app's default key-value store). */
object LocalCache {
    @JvmStatic
    fun get(key: String, default: String): String = MMKV.defaultMMKV().decodeString(key, default) ?: default

    @JvmStatic
    fun put(key: String, value: String?) {
        MMKV.defaultMMKV().encode(key, value ?: "")
    }
}
