/*
 * Sends sentences to a remote NER annotate endpoint and returns their annotations, blocking the
 * caller. The constructor checks the server address and chooses the service or user endpoint once.
 * Every annotate call then posts its batch with the language and version fixed for this instance.
 */
package ai.grazie.meta.ner.client

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.extensions.sendAndGet
import ai.grazie.meta.ner.model.AnnotateAPI
import ai.grazie.model.cloud.AuthType
import ai.grazie.ner.blocking.BlockingNERAnnotationService
import ai.grazie.ner.model.SentenceWithNERAnnotations
import ai.grazie.nlp.langs.Language
import kotlinx.serialization.builtins.ListSerializer

@Deprecated(message = "Consider using SuspendableNERAnnotationClient")
class BlockingNERAnnotationClient(
    remote: Remote,
    client: HTTPClient,
    private val language: Language,
    private val version: String = "v2"
) : BlockingNERAnnotationService {
    /**
     * The server and auth type are used only to build the URL, and the token only to wrap the HTTP
     * client.
     */
    data class Remote(val server: String, val token: String, val type: AuthType)

    private val clientWithAuth = HTTPClient.WithV3(client, remote.token)

    /**
     * Evaluated once at construction, so a bad server address fails when the client is built, not
     * on the first request.
     */
    private val url = run {
        require(remote.server.startsWith("https://") || remote.server.startsWith("http://localhost")) {
            "http:// protocol can be used only for local start of Grazie NER server"
        }

        when (remote.type) {
            AuthType.Service -> "${remote.server}/service/v4/annotate"
            AuthType.User -> "${remote.server}/user/v4/annotate"
        }
    }

    /**
     * An empty list returns at once without a network call. Otherwise the request is serialized
     * and the reply is decoded as a list of SentenceWithNERAnnotations.
     */
    override fun annotate(sentences: List<String>): List<SentenceWithNERAnnotations> =
        if (sentences.isEmpty()) emptyList()
        else clientWithAuth.sendAndGet(
            url,
            AnnotateAPI.Annotate.Request(language, sentences, version),
            AnnotateAPI.Annotate.Request.serializer(),
            ListSerializer(SentenceWithNERAnnotations.serializer())
        )
}
