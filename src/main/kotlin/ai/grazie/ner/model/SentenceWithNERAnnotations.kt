/*
 * Gives SentenceWithAnnotations a second name in the model package.
 */
package ai.grazie.ner.model

import ai.grazie.ner.SentenceWithAnnotations

typealias SentenceWithNERAnnotations = SentenceWithAnnotations
