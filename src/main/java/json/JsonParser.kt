package json

import com.google.gson.Gson

/** Gson with the argument order the callers use. */
class JsonParser {
    fun toJson(value: Any?): String = Gson().toJson(value)

    fun <T> fromJson(type: Class<T>, json: String?): T = Gson().fromJson(json, type)
}
