/*
 * Sends sentences to a remote annotation endpoint through an authenticated HTTP client and turns
 * the JSON reply into named-entity annotations. The constructor fixes the endpoint URL from the
 * server address and request type. It rejects any address that is neither https nor localhost
 * http. annotate then serializes a Request, posts it, keeps only labels it knows, and logs how
 * long the round trip took.
 */
package ai.grazie.ner.cloud

import ai.grazie.ner.NERAnnotationService
import ai.grazie.ner.SentenceWithAnnotations as SentenceWithNERAnnotations
import ai.grazie.text.TextRange
import ai.grazie.utils.mpp.LoggerFactory
import ai.grazie.utils.mpp.MPPLogger

import com.intellij.grazie.client.common.GrazieHTTPClient

import kotlin.time.TimeSource

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

public class CloudNERAnnotationService(remote: Remote, client: GrazieHTTPClient, private val version: String?) :
    NERAnnotationService {

    /**
     * The token is handed to the V3-auth client wrapper, and type picks the service or user path
     * of the endpoint.
     */
    public data class Remote(val server: String, val token: String, val type: GrazieHTTPClient.WithV3Auth.RequestType)

    private val clientWithAuth = GrazieHTTPClient.WithV3Auth(client, remote.token)
    /**
     * A plain http address that is not localhost throws at construction, so no instance ever holds
     * such a URL.
     */
    private val url: String = if (remote.server.startsWith("https://") || remote.server.startsWith("http://localhost")) {
        when (remote.type) {
            GrazieHTTPClient.WithV3Auth.RequestType.Service -> "${remote.server}/service/v3/annotate"
            GrazieHTTPClient.WithV3Auth.RequestType.User -> "${remote.server}/user/v3/annotate"
        }
    } else throw IllegalArgumentException("http:// protocol can be used only for local start of Grazie GEC server")

    override fun annotate(sentences: List<String>): List<SentenceWithNERAnnotations> {
        // Empty input returns at once, with no network call.
        if (sentences.isEmpty()) return emptyList()

        val time = TimeSource.Monotonic.markNow()
        // With encodeDefaults off, a null version equals its default and is left out of the
        // request body entirely.
        val json = Json { encodeDefaults = false }
        val input = json.encodeToJsonElement(Request.serializer(), Request(sentences, version))
        val response = clientWithAuth.send(url, input, JsonElement.serializer(), Response.serializer())
        // zip pairs annotation lists with sentences by position, so surplus entries on either side
        // are dropped. A null response yields an empty list instead of an error.
        val result = response?.annotations?.zip(sentences)?.map { (annotations, text) ->
            SentenceWithNERAnnotations(text, annotations.mapNotNull { annotation ->
                // Server labels without a known counterpart are dropped
                when (annotation.label) {
                    "PERSON" -> SentenceWithNERAnnotations.Annotation.Label.PERSON
                    "LANGUAGE" -> SentenceWithNERAnnotations.Annotation.Label.LANGUAGE
                    "GPE" -> SentenceWithNERAnnotations.Annotation.Label.GEO_POLITICAL_ENTITY
                    "LOC" -> SentenceWithNERAnnotations.Annotation.Label.LOCATION
                    "ORG" -> SentenceWithNERAnnotations.Annotation.Label.ORGANIZATION
                    "URL" -> SentenceWithNERAnnotations.Annotation.Label.URL
                    "FILE" -> SentenceWithNERAnnotations.Annotation.Label.FILE
                    "MISC" -> SentenceWithNERAnnotations.Annotation.Label.MISC
                    "NICK" -> SentenceWithNERAnnotations.Annotation.Label.NICKNAME
                    "NORP" -> SentenceWithNERAnnotations.Annotation.Label.NATIONALITY_OR_GROUP
                    "UUID" -> SentenceWithNERAnnotations.Annotation.Label.UUID
                    "EMAIL" -> SentenceWithNERAnnotations.Annotation.Label.EMAIL
                    "MONEY" -> SentenceWithNERAnnotations.Annotation.Label.MONEY
                    "BINARY" -> SentenceWithNERAnnotations.Annotation.Label.BINARY
                    else -> null
                }?.let {
                    // The start and end offsets come from the server unchanged and are not checked
                    // against the sentence length.
                    SentenceWithNERAnnotations.Annotation(TextRange(annotation.start, annotation.end), it)
                }
            })
        } ?: emptyList()

        // The elapsed time covers the request, deserialization and label mapping.
        logger.debug {
            "NER server responded in ${time.elapsedNow().inWholeMilliseconds} ms"
        }
        return result
    }

    @Serializable
    private data class Request(val texts: List<String>, val version: String? = null)

    @Serializable
    private data class Response(val annotations: List<List<Annotation>>) {
        @Serializable
        data class Annotation(val start: Int, val end: Int, val label: String, val text: String)
    }

    public companion object {
        private val logger: MPPLogger = LoggerFactory.create("ai.grazie.ner.cloud.CloudNERDetection")
    }
}
