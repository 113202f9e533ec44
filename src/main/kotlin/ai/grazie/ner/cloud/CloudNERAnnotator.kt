/*
 * Annotates sentences with named entities by posting them to a remote NER server and mapping the
 * reply back to local label types. The constructor checks the server address and picks a service
 * or user endpoint from the auth type. annotate then serializes the sentences with the optional
 * version and sends them through the authenticated client. Finally it pairs each returned
 * annotation list with its sentence in order.
 */
package ai.grazie.ner.cloud

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.ner.NERAnnotator
import ai.grazie.ner.SentenceWithAnnotations as SentenceWithNERAnnotations
import ai.grazie.text.TextRange
import ai.grazie.utils.json.JSON
import ai.grazie.utils.mpp.LoggerFactory
import ai.grazie.utils.mpp.MPPLogger
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

@OptIn(ExperimentalTime::class)
class CloudNERAnnotator(
    remote: Remote,
    client: HTTPClient,
    private val version: String?
) : NERAnnotator {
    data class Remote(val server: String, val token: String, val type: RequestAuthType)

    companion object {
        private val logger: MPPLogger = LoggerFactory.create("ai.grazie.ner.cloud.CloudNERAnnotationService")
    }

    private val clientWithAuth = HTTPClient.WithV3(client, remote.token)
    private val url = remote.server.run {
        // Only https addresses pass, apart from plain http on localhost; any other address makes
        // construction fail with IllegalArgumentException.
        require(this.startsWith("https://") ||
                this.startsWith("http://localhost")) {
            "http:// protocol can be used only for local start of Grazie NER server"
        }

        when (remote.type) {
            RequestAuthType.Service -> "$this/service/v3/annotate"
            RequestAuthType.User -> "$this/user/v3/annotate"
        }
    }

    @Serializable
    private class Request(
        val texts: List<String>,
        val version: String? = null
    )

    @Serializable
    private class Response(
        val annotations: List<List<Annotation>>
    ) {
        @Serializable
        class Annotation(
            val start: Int,
            val end: Int,
            val label: String,
            val text: String
        )
    }

    override fun annotate(sentences: List<String>): List<SentenceWithNERAnnotations> {
        // Empty input returns at once, with no network call.
        if (sentences.isEmpty()) return emptyList()

        val time = TimeSource.Monotonic.markNow()
        // With encodeDefaults off, a null version is left out of the JSON instead of being sent as
        // null.
        val encodedRequest = Json { encodeDefaults = false }.encodeToJsonElement(Request.serializer(), Request(sentences, version))
        val response = clientWithAuth.send(url, JSON.Default.string(serializer<JsonElement>(), encodedRequest), emptyMap())

        // Annotation lists are paired with sentences by position, and zip stops at the shorter of
        // the two; a null response body throws.
        val result = JSON.Default.parse(serializer<Response>(), response.content!!)
            .annotations.zip(sentences) { annotations, text ->
                SentenceWithNERAnnotations(text, annotations.mapNotNull {
                    // Server labels that match no Label's spacy name are dropped, and the range
                    // keeps the server's start and end as given.
                    SentenceWithNERAnnotations.Annotation.Label.values().find { label ->
                        label.spacy == it.label
                    }?.let { label ->
                        SentenceWithNERAnnotations.Annotation(TextRange(it.start, it.end), label)
                    }
                })
            }
        // The elapsed time covers serialization, the request and parsing.
        logger.debug { "NER server responded in ${time.elapsedNow().inWholeMilliseconds} ms" }

        return result
    }
}
