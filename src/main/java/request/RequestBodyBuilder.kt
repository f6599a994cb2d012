/*
 * Turns RequestParams into JSON request bodies and reads typed fields from replies. Callers pass
 * params through addCommonParams (or prepare) to add the token, platform, version and time, then
 * hand them to build or one of its aliases. The getters find a key in a RequestParams or a plain
 * map and pass the raw value with the default to RequestParams.typed.
 */
package request

import com.blankj.utilcode.util.AppUtils
import com.tencent.mmkv.MMKV
import okhttp3.MediaType
import okhttp3.RequestBody
import params.RequestParams

/**
 * Request bodies: the params as JSON. Also reads typed values from a reply or any map.
 */
object RequestBodyBuilder {
    private val JSON = MediaType.parse("application/json; charset=utf-8")

    /**
     * A null params object is sent as the empty JSON object "{}" rather than as no body.
     */
    @JvmStatic
    fun build(params: RequestParams?): RequestBody = RequestBody.create(JSON, params?.toJson() ?: "{}")

    /**
     * create, toRequestBody, createRequestBody and buildRequest all just call build and give the
     * same body.
     */
    @JvmStatic
    fun create(params: RequestParams?): RequestBody = build(params)

    @JvmStatic
    fun toRequestBody(params: RequestParams?): RequestBody = build(params)

    @JvmStatic
    fun createRequestBody(params: RequestParams?): RequestBody = build(params)

    @JvmStatic
    fun buildRequest(params: RequestParams?): RequestBody = build(params)

    /** Adds what every request carries: the login token, platform 0 (Android), app version, time. */
    @JvmStatic
    fun addCommonParams(params: RequestParams): RequestParams = params
        .put("token", MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))
        .put("platform", 0)
        .put("androidVersion", AppUtils.getAppVersionCode())
        .put("currentTime", System.currentTimeMillis())

    @JvmStatic
    fun prepare(params: RequestParams): RequestParams = addCommonParams(params)

    /**
     * A RequestParams is read through its get and any other Map directly; every other input, null
     * included, gives null, which typed then receives along with the caller's default.
     */
    private fun value(data: Any?, key: String): Any? =
        if (data is RequestParams) data.get(key) else (data as? Map<*, *>)?.get(key)

    @JvmStatic
    fun getString(data: Any?, key: String, def: String): String = RequestParams.typed(value(data, key), def)

    @JvmStatic
    fun optString(data: Any?, key: String): String = getString(data, key, "")

    @JvmStatic
    fun getInt(data: Any?, key: String, def: Int): Int = RequestParams.typed(value(data, key), def)

    @JvmStatic
    fun getLong(data: Any?, key: String, def: Long): Long = RequestParams.typed(value(data, key), def)

    @JvmStatic
    fun getFloat(data: Any?, key: String, def: Float): Float = RequestParams.typed(value(data, key), def)

    /** The reply's list ("list", or data when it is an array). */
    @JvmStatic
    fun getList(data: RequestParams): ArrayList<Map<String, Any>> = data.list()

    /**
     * getDataList, getItemList and parseList all return data.list(), the same as getList.
     */
    @JvmStatic
    fun getDataList(data: RequestParams): ArrayList<Map<String, Any>> = data.list()

    @JvmStatic
    fun getItemList(data: RequestParams): ArrayList<Map<String, Any>> = data.list()

    @JvmStatic
    fun parseList(data: RequestParams): ArrayList<Map<String, Any>> = data.list()
}

/** The params as a JSON request body. */
fun toRequestBody(params: RequestParams?): RequestBody = RequestBodyBuilder.build(params)
