/*
 * Annotates sentences for named entities through a suspending cloud client. Unlike the blocking
 * client, it takes the language on each call rather than fixing it per instance. The server
 * address, auth type, default JSON format and auth versions V4 and V5 are passed to
 * SuspendableCloudClient, whose sendAndGet sends the request.
 */
package ai.grazie.meta.ner.client

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.cloud.SuspendableCloudClient
import ai.grazie.meta.ner.model.AnnotateAPI
import ai.grazie.model.cloud.AuthType
import ai.grazie.model.cloud.AuthVersion
import ai.grazie.ner.model.SentenceWithNERAnnotations
import ai.grazie.ner.suspendable.SuspendableMultiNERAnnotationService
import ai.grazie.nlp.langs.Language
import ai.grazie.utils.json.JSON
import kotlinx.serialization.builtins.ListSerializer

class SuspendableMultiNERAnnotationClient(
  serverUrl: String,
  authType: AuthType,
  httpClient: SuspendableHTTPClient,
  private val version: String = "v2",
) : SuspendableCloudClient(
  serverUrl,
  authType,
  httpClient,
  JSON.Default,
  AuthVersion.V4, AuthVersion.V5,
), SuspendableMultiNERAnnotationService {
    /**
     * Empty input builds its result from SentenceWithNERAnnotations.empty over a zero-length
     * array, without contacting the server. Other input goes to the AnnotateAPI.Annotate endpoint
     * with the constructor's version.
     */
    override suspend fun annotate(
      language: Language,
      sentences: List<String>,
    ): List<SentenceWithNERAnnotations> =
      if (sentences.isEmpty()) SentenceWithNERAnnotations.empty(sentences.toTypedArray()).toList()
      else sendAndGet(
        AnnotateAPI.Annotate,
        AnnotateAPI.Annotate.Request(language, sentences, version),
        AnnotateAPI.Annotate.Request.serializer(),
        ListSerializer(SentenceWithNERAnnotations.serializer()),
      )
}
