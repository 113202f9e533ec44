package ai.grazie.meta.ner.model

import ai.grazie.model.cloud.Endpoint
import ai.grazie.nlp.langs.Language
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object AnnotateAPI {
    /**
     * The annotate endpoint: sentences of one language go in, each comes back with its annotations.
     */
    object Annotate : Endpoint("annotate") {
        @Serializable
        data class Request(
            @SerialName("lang") val language: Language,
            val texts: List<String>,
            val version: String = "v2"
        )
    }
}
