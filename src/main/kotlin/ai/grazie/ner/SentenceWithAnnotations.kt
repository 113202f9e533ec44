package ai.grazie.ner

import ai.grazie.text.TextRange
import kotlinx.serialization.Serializable

@Serializable
data class SentenceWithAnnotations(val text: String, val annotations: List<Annotation>) {
    @Serializable
    data class Annotation(val range: TextRange, val label: Label) {
        /**
         * Serialized by constant name, so renaming or removing a label breaks previously
         * serialized data. [spacy] is the label's name on the server.
         */
        enum class Label(val spacy: String) {
            ORGANIZATION("ORG"),
            PERSON("PERSON"),
            NICKNAME("NICK"),
            MONEY("MONEY"),
            EMAIL("EMAIL"),
            URL("URL"),
            FILE("FILE"),
            BINARY("BINARY"),
            UUID("UUID"),
            GEO_POLITICAL_ENTITY("GPE"),
            NATIONALITY_OR_GROUP("NORP"),
            LANGUAGE("LANGUAGE"),
            MISC("MISC"),
            LOCATION("LOC")
        }
    }

    companion object {
        /**
         * Each text with no annotations.
         */
        fun empty(texts: Array<String>): Array<SentenceWithAnnotations> =
            Array(texts.size) { SentenceWithAnnotations(texts[it], emptyList()) }
    }
}

typealias SentenceWithNERAnnotations = SentenceWithAnnotations
