/*
 * Declares one contract for annotating sentences, plus two aliases naming that same contract.
 */
package ai.grazie.ner

interface AnnotationService {
    fun annotate(sentences: List<String>): List<SentenceWithAnnotations>
}

typealias NERAnnotator = AnnotationService

typealias NERAnnotationService = AnnotationService
