package ai.grazie.ner

import ai.grazie.text.TextRange
import kotlinx.serialization.Serializable

@Serializable
data class SentenceWithAnnotations(val text: String, val annotations: List<Annotation>) {
    @Serializable
    data class Annotation(val range: TextRange, val label: Label) {
        /**
         * Serialized by constant name, so renaming or removing a label breaks previously
         * serialized data.
         */
        enum class Label {
            ORGANIZATION,
            PERSON,
            NICKNAME,
            MONEY,
            EMAIL,
            URL,
            FILE,
            BINARY,
            UUID,
            GEO_POLITICAL_ENTITY,
            NATIONALITY_OR_GROUP,
            LANGUAGE,
            MISC
        }
    }
}
