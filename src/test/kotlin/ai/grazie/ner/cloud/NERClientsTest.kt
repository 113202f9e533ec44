@file:Suppress("DEPRECATION")

package ai.grazie.ner.cloud

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.nlp.langs.Language
import example.clients
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test

class NERClientsTest {
    @Test
    fun `CloudNERAnnotator annotates through v3`() = withServer { server ->
        val client = CloudNERAnnotator(CloudNERAnnotator.Remote(server, "token", RequestAuthType.User), HTTPClient(), "v1")
        assertEquals(ANNOTATED, client.annotate(SENTENCES))
    }

    @Test
    fun `NERAnnotatorClient annotates through v4`() = withServer { server ->
        val remote = NERAnnotatorClient.Remote(server, "token", RequestAuthType.User)
        assertEquals(ANNOTATED, NERAnnotatorClient(remote, HTTPClient(), Language.ENGLISH).annotate(SENTENCES))
    }

    @Test
    fun `SuspendableNERAnnotatorClient annotates through v4`() = withServer { server ->
        val remote = SuspendableNERAnnotatorClient.Remote(server, "token", RequestAuthType.User)
        assertEquals(ANNOTATED, SuspendableNERAnnotatorClient(remote, SuspendableHTTPClient(), Language.ENGLISH).annotate(SENTENCES))
    }

    @Test
    fun `every client with a server check refuses one that is neither https nor localhost http`() = runBlocking {
        val ner = "http:// protocol can be used only for local start of Grazie NER server"
        val gec = "http:// protocol can be used only for local start of Grazie GEC server"
        // SuspendableMultiNERAnnotationClient, the last, has no such check.
        val messages = clients("http://example.com", "token").dropLast(1).map { (_, annotate) ->
            assertIs<IllegalArgumentException>(runCatching { annotate(SENTENCES) }.exceptionOrNull()).message
        }
        // Eight messages in client order: the two GrazieHTTPClient clients report the GEC wording
        // and the other six the NER wording. The comparison is exact, so any change of wording
        // fails it.
        assertEquals(listOf(gec, gec) + List(6) { ner }, messages)
    }

    /**
     * Each assertion carries the client's name as its message, so a failure names the client that
     * sent a request or returned something else.
     */
    @Test
    fun `an empty sentence list comes back empty with no request sent`() = runBlocking {
        // Nothing listens on port 1, so any request would fail.
        for ((name, annotate) in clients("http://localhost:1", "token")) assertEquals(emptyList(), annotate(emptyList()), name)
    }

    @Test
    fun `an error answer gives an empty list from the GrazieHTTPClient clients and throws from the others`() = withServer { server ->
        // The stand-in refuses the empty token with 401.
        val failures = clients(server, "").map { (_, annotate) -> runCatching { annotate(SENTENCES) } }
        // getOrThrow rethrows if either of the first two failed, so an exception there fails the
        // test instead of being compared.
        assertEquals(List(2) { emptyList() }, failures.take(2).map { it.getOrThrow() })
        // failures[2] is CloudNERAnnotator; exceptionOrNull is null when it returned normally,
        // which assertIs rejects.
        assertIs<NullPointerException>(failures[2].exceptionOrNull())
        // Indices three to eight, the remaining six clients.
        failures.drop(3).forEach { assertIs<IllegalStateException>(it.exceptionOrNull()) }
    }
}
