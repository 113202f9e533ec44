/*
 * Follows the same flow as the blocking NER client, but over a SuspendableHTTPClient, so annotate
 * suspends while the request runs. The constructor wraps the client with the token, rejects
 * servers other than https or localhost, then derives the endpoint from the auth type.
 */
package ai.grazie.meta.ner.client

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.extensions.sendAndGet
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.meta.ner.model.AnnotateAPI.Annotate.Request
import ai.grazie.ner.SentenceWithNERAnnotations
import ai.grazie.ner.SuspendableNERAnnotator
import ai.grazie.nlp.langs.Language
import kotlinx.serialization.builtins.ListSerializer

public class SuspendableNERAnnotatorClient(
    remote: Remote,
    client: SuspendableHTTPClient,
    private val language: Language
) : SuspendableNERAnnotator {
    public data class Remote(val server: String, val token: String, val type: RequestAuthType)

    private val clientWithAuth = client.WithV3(remote.token)

    init {
        require(
            remote.server.startsWith("https://") || remote.server.startsWith("http://localhost")
        ) { "http:// protocol can be used only for local start of Grazie NER server" }
    }

    private val url = when (remote.type) {
        RequestAuthType.Service -> remote.server + "/service/v4/annotate"
        RequestAuthType.User -> remote.server + "/user/v4/annotate"
    }

    /**
     * Empty input skips the network call; otherwise the reply is decoded as one list of annotated
     * sentences.
     */
    override suspend fun annotate(sentences: List<String>): List<SentenceWithNERAnnotations> =
        if (sentences.isEmpty()) emptyList()
        else clientWithAuth.sendAndGet(url, Request(language, sentences), Request.serializer(),
                                       ListSerializer(SentenceWithNERAnnotations.serializer()))
}
