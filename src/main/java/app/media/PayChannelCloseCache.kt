/*
 * Keeps the latest map of closed pay channels as JSON in a dedicated MMKV instance. It looks up
 * per-channel close codes from a new map when one is given, and otherwise from the cached copy.
 */
package app.media

import json.JsonUtils
import params.RequestParams
import utils.MapUtils
import com.tencent.mmkv.MMKV

/**
 * 支付通道关闭配置的缓存
 */
object PayChannelCloseCache {
    /**
     * 将通道关闭Map转换并存入缓存；当传入空时，可通过channelKey从缓存读取对应关闭码，
     * 读取不到且clearWhenEmpty为true时清除缓存。
     */
    fun getChannelCloseCode(
        channelCloseMap: Map<*, *>? = null,
        channelKey: String? = null,
        clearWhenEmpty: Boolean = false
    ): Int {
        // A non-empty map replaces the cached JSON and, given a key, is read directly with 0
        // passed as the default; for example, a map with "x" to 2 and the key "x" is cached and 2
        // is returned.
        if (!channelCloseMap.isNullOrEmpty()) {
            val json = JsonUtils.mapToJsonString(channelCloseMap)
            if (json != null) {
                MMKV.mmkvWithID("pay_channel_close").encode("pay_channel_close", json)
            }
            if (!channelKey.isNullOrEmpty()) {
                return (MapUtils.getValue(channelCloseMap, channelKey, 0) as Number).toInt()
            }
        } else {
            if (!channelKey.isNullOrEmpty()) {
                val cachedJson = MMKV.mmkvWithID("pay_channel_close").decodeString("pay_channel_close", "")
                if (!cachedJson.isEmpty()) {
                    val cachedMap = JsonUtils.jsonToMap(cachedJson)
                    if (cachedMap != null) {
                        return (MapUtils.getValue(cachedMap, channelKey, 0) as Number).toInt()
                    }
                }
            }

            // This is reached only when no cached value was returned, so a null or empty map
            // together with clearWhenEmpty removes the cache.
            if (clearWhenEmpty) {
                MMKV.mmkvWithID("pay_channel_close").remove("pay_channel_close")
            }
        }
        return 0
    }

    /**
     * 从 requestData 中提取 payChannelCloseByCategory 并缓存。
     */
    fun syncCloseByCategory(
        requestData: RequestParams,
        key: String = "payChannelCloseByCategory"
    ) {
        val raw = requestData.get(key)
        if (raw is Map<*, *>) {
            // With a null key nothing is looked up: an empty map clears the cache and a non-empty
            // one replaces it.
            getChannelCloseCode(raw, null, true)
        }
    }
}
