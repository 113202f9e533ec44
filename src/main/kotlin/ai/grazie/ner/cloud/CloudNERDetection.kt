/*
 * Sends a batch of sentences to a remote named-entity annotation endpoint and turns the reply into
 * SentenceWithAnnotations. The constructor picks the endpoint path from the request type and
 * checks the server scheme. annotate encodes the sentences with an optional version and posts them
 * through the token-authenticated client. It then pairs each returned annotation list with its
 * sentence by position, keeping only labels it recognises.
 */
package ai.grazie.ner.cloud

import ai.grazie.ner.AnnotationService
import ai.grazie.ner.SentenceWithAnnotations
import ai.grazie.text.TextRange
import com.intellij.grazie.client.common.GrazieHTTPClient
import com.intellij.grazie.client.common.GrazieHTTPClient.WithV3Auth
import com.intellij.grazie.client.common.GrazieHTTPClient.WithV3Auth.RequestType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.slf4j.LoggerFactory

class CloudNERDetection(remote: Remote, client: GrazieHTTPClient, private val version: String?) : AnnotationService {
  companion object {
    private val logger = LoggerFactory.getLogger(CloudNERDetection::class.java)
  }
  data class Remote(val server: String, val token: String, val type: RequestType)

  /**
   * The token is bound once here, so every request from this instance carries the same
   * credentials.
   */
  private val clientWithAuth = WithV3Auth(client, remote.token)

  private val url = when (remote.type) {
    RequestType.Service -> "${remote.server}/service/v3/annotate"
    RequestType.User -> "${remote.server}/user/v3/annotate"
  }

  init {
    require(remote.server.startsWith("https://") || remote.server.startsWith("http://localhost")) {
      "http:// protocol can be used only for local start of Grazie GEC server"
    }
  }

  @Serializable
  private data class Request(val texts: List<String>, val version: String? = null)

  @Serializable
  private data class Response(val annotations: List<List<Annotation>>) {
    @Serializable
    data class Annotation(val start: Int, val end: Int, val label: String, val text: String)
  }

  override fun annotate(sentences: List<String>): List<SentenceWithAnnotations> {
    if (sentences.isEmpty()) return emptyList()
    val time = System.currentTimeMillis()

    // With encodeDefaults off, a null version is left out of the request body instead of being
    // sent as null.
    val json = Json {
      encodeDefaults = false
    }
    val input = json.encodeToJsonElement(Request.serializer(), Request(sentences, version))
    val response = clientWithAuth.send(url, input, JsonElement.serializer(), Response.serializer())

    // zip stops at the shorter list, so if three sentences get two annotation lists back, the
    // third sentence is dropped. A null response yields an empty list, and unknown labels are
    // skipped by mapNotNull.
    val result = response?.annotations?.zip(sentences)?.map { (annotations, text) ->
      SentenceWithAnnotations(text, annotations.mapNotNull { annotation ->
        val label = when (annotation.label) {
          "PERSON"    -> SentenceWithAnnotations.Annotation.Label.PERSON
          "LANGUAGE"  -> SentenceWithAnnotations.Annotation.Label.LANGUAGE
          "GPE"       -> SentenceWithAnnotations.Annotation.Label.GEO_POLITICAL_ENTITY
          "ORG"       -> SentenceWithAnnotations.Annotation.Label.ORGANIZATION
          "URL"       -> SentenceWithAnnotations.Annotation.Label.URL
          "FILE"      -> SentenceWithAnnotations.Annotation.Label.FILE
          "MISC"      -> SentenceWithAnnotations.Annotation.Label.MISC
          "NICK"      -> SentenceWithAnnotations.Annotation.Label.NICKNAME
          "NORP"      -> SentenceWithAnnotations.Annotation.Label.NATIONALITY_OR_GROUP
          "UUID"      -> SentenceWithAnnotations.Annotation.Label.UUID
          "EMAIL"     -> SentenceWithAnnotations.Annotation.Label.EMAIL
          "MONEY"     -> SentenceWithAnnotations.Annotation.Label.MONEY
          "BINARY"    -> SentenceWithAnnotations.Annotation.Label.BINARY
          else -> return@mapNotNull null
        }

        // The server's start and end offsets go into TextRange unchanged.
        SentenceWithAnnotations.Annotation(TextRange(annotation.start, annotation.end), label)
      })
    } ?: emptyList()

    // The elapsed time covers encoding, the network call and the mapping together.
    logger.debug("NER server responded in ${System.currentTimeMillis() - time} ms")
    return result
  }
}
