/*
 * Declares a suspending call that turns a list of sentences into sentences with their annotations.
 */
package ai.grazie.ner

interface SuspendableNERAnnotator {
    suspend fun annotate(sentences: List<String>): List<SentenceWithAnnotations>
}
