// Stand-in for the platform's JSON: kotlinx-serialization, unknown keys ignored, defaults written.
package ai.grazie.utils.json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

class JSON(private val json: Json) {
    fun <T> string(serializer: SerializationStrategy<T>, value: T): String = json.encodeToString(serializer, value)

    fun <T> parse(serializer: DeserializationStrategy<T>, text: String): T = json.decodeFromString(serializer, text)

    companion object {
        val Default = JSON(Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
        })
    }
}
