package ai.grazie.ner.suspendable

import ai.grazie.ner.SentenceWithAnnotations
import ai.grazie.nlp.langs.Language

interface SuspendableMultiNERAnnotationService {
    /**
     * Annotates a batch of sentences in the given language.
     */
    suspend fun annotate(language: Language, sentences: List<String>): List<SentenceWithAnnotations>
}
