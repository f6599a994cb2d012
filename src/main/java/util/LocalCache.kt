package util

import com.tencent.mmkv.MMKV

/** Small values kept between launches (the current book id, cached lists) in the app's key-value store. */
object LocalCache {
    fun put(key: String, value: String?) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getString(key: String, def: String): String = MMKV.defaultMMKV().decodeString(key, def) ?: def
}
