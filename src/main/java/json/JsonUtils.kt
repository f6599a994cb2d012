package json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.lang.reflect.Type

/**
 * JSON to and from maps and lists. Parsed numbers come back as Int when they are whole and fit,
 * as Long when whole and larger, else as Double, so `map["type"] == 1` holds for `{"type":1}`.
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun mapToJsonString(map: Map<*, *>?): String = toJson(map)

    @JvmStatic
    fun listToJson(list: List<*>?): String = toJson(list)

    @JvmStatic
    fun listToJsonString(list: List<*>?): String = toJson(list)

    @JvmStatic
    fun objectToJsonString(value: Any?): String = toJson(value)

    @JvmStatic
    fun toJsonString(value: Any?): String = toJson(value)

    @JvmStatic
    fun toJsonList(list: List<*>?): String = toJson(list)

    /** Parses any JSON text into maps, lists, strings, numbers and booleans; bad text gives null. */
    @JvmStatic
    fun fromJson(json: String?): Any? = try {
        if (json.isNullOrBlank()) null else plain(JsonParser.parseString(json))
    } catch (e: RuntimeException) {
        null
    }

    @JvmStatic
    fun fromJson(json: String?, type: Type): Any? = gson.fromJson<Any>(json, type)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun parseMap(json: String?): MutableMap<String, Any?> =
        fromJson(json) as? MutableMap<String, Any?> ?: LinkedHashMap()

    @JvmStatic
    fun toMap(json: String?): MutableMap<String, Any?> = parseMap(json)

    @JvmStatic
    fun jsonToMap(json: String?): MutableMap<String, Any?> = parseMap(json)

    @JvmStatic
    fun jsonStringToMap(json: String?): MutableMap<String, Any?> = parseMap(json)

    @JvmStatic
    fun parseJson(json: String?): MutableMap<String, Any?>? = fromJson(json) as? MutableMap<String, Any?>

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun parseList(json: String?): MutableList<Any?> = fromJson(json) as? MutableList<Any?> ?: ArrayList()

    @JvmStatic
    fun parseForList(json: String?): MutableList<Any?> = parseList(json)

    @JvmStatic
    fun jsonStringToList(json: String?): MutableList<Any?> = parseList(json)

    /** A parsed element as LinkedHashMap / ArrayList / String / Int / Long / Double / Boolean / null. */
    @JvmStatic
    fun plain(e: JsonElement?): Any? = when {
        e == null || e.isJsonNull -> null
        e.isJsonObject -> e.asJsonObject.entrySet().associateTo(LinkedHashMap<String, Any?>()) { it.key to plain(it.value) }
        e.isJsonArray -> e.asJsonArray.mapTo(ArrayList<Any?>()) { plain(it) }
        e.asJsonPrimitive.isBoolean -> e.asBoolean
        e.asJsonPrimitive.isNumber -> number(e.asBigDecimal)
        else -> e.asString
    }

    private fun number(n: java.math.BigDecimal): Any = try {
        val l = n.longValueExact()
        if (l in Int.MIN_VALUE..Int.MAX_VALUE) l.toInt() else l
    } catch (e: ArithmeticException) {
        n.toDouble()
    }
}
