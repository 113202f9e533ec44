/*
 * Lets the blocking package name AnnotationService as BlockingNERAnnotationService.
 */
package ai.grazie.ner.blocking

import ai.grazie.ner.AnnotationService

typealias BlockingNERAnnotationService = AnnotationService
