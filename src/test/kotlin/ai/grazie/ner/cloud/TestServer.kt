package ai.grazie.ner.cloud

import ai.grazie.ner.SentenceWithAnnotations
import ai.grazie.ner.SentenceWithAnnotations.Annotation
import ai.grazie.ner.SentenceWithAnnotations.Annotation.Label
import ai.grazie.ner.server.NERServer
import ai.grazie.text.TextRange
import kotlinx.coroutines.runBlocking

val SENTENCES = listOf("Write to alice@example.com about \$12.50 before 2026-12-17", "Ask @bob at https://example.com/docs")

/** What every client returns for [SENTENCES]: the server's DATE is a label no client knows. */
val ANNOTATED = listOf(
    SentenceWithAnnotations(SENTENCES[0], listOf(Annotation(TextRange(9, 26), Label.EMAIL), Annotation(TextRange(33, 39), Label.MONEY))),
    SentenceWithAnnotations(SENTENCES[1], listOf(Annotation(TextRange(4, 8), Label.NICKNAME), Annotation(TextRange(12, 36), Label.URL))),
)

/** Runs [block] with the URL of a NER server stand-in started for it alone. */
fun <T> withServer(block: suspend (server: String) -> T): T {
    val server = NERServer.start(0)
    try {
        return runBlocking { block("http://localhost:${server.address.port}") }
    } finally {
        server.stop(0)
    }
}
