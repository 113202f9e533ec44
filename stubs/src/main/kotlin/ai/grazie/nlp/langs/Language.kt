// Stand-in for the platform's Language: only the constants the example and tests use.
package ai.grazie.nlp.langs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Language(val iso: String) {
    @SerialName("en") ENGLISH("en")
}
