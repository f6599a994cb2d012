package json

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Turns reply values into a Gson tree and the tree into typed lists or objects. */
object JsonConverter {
    private val gson = Gson()

    fun toJson(src: Any?): JsonElement = gson.toJsonTree(src)

    fun <T> fromJson(json: JsonElement, type: Type): T = gson.fromJson(json, type)
}
